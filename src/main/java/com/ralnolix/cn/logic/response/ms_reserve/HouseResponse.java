/*
 * Wraps a single HouseData as its result; because HouseData also extends ApiResponse, the base
 * fields appear at both levels.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ApiResponse;

/*房源详情*/
public class HouseResponse extends ApiResponse {

    private HouseData result ;

    public HouseData getResult() {
        return result;
    }

    public void setResult(HouseData result) {
        this.result = result;
    }
}
