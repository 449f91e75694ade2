/*
 * Holds a list of HotAreaData as its result on top of the ApiResponse fields; the list is null
 * until assigned.
 */
package com.ralnolix.cn.logic.response.ms_reserve.search;

import com.ralnolix.cn.logic.response.ApiResponse;

import java.util.List;

/*热门区域*/
public class HotAreaResponse  extends ApiResponse {
    private List<HotAreaData> result ;

    public List<HotAreaData> getResult() {
        return result;
    }

    public void setResult(List<HotAreaData> result) {
        this.result = result;
    }

}
