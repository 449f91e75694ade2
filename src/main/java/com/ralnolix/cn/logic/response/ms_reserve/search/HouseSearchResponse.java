/*
 * Returns one HouseSearchPage as its result over ApiResponse; unlike RecommendResponse, it holds a
 * page object rather than a bare list.
 */
package com.ralnolix.cn.logic.response.ms_reserve.search;

import com.ralnolix.cn.logic.response.ApiResponse;

/*房源搜索*/
public class HouseSearchResponse extends ApiResponse{
    private HouseSearchPage result ;

    public HouseSearchPage getResult() {
        return result;
    }

    public void setResult(HouseSearchPage result) {
        this.result = result;
    }
}
