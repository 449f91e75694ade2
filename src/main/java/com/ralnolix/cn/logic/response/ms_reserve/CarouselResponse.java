/*
 * Adds a list of Photos as its result on top of the shared ApiResponse fields; the list is null
 * until something assigns it.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ApiResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;

import java.util.List;

/*轮播图*/
public class CarouselResponse  extends ApiResponse {
    private List<Photos> result ;

    public List<Photos> getResult() {
        return result;
    }

    public void setResult(List<Photos> result) {
        this.result = result;
    }
}
