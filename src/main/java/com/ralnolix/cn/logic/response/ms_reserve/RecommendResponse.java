/*
 * Carries a list of HouseSearchData as its result; HouseData uses the same type for its single
 * house field, and the list stays null until set.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ApiResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;

import java.util.List;

/*推荐*/
public class RecommendResponse extends ApiResponse {
    private List<HouseSearchData> result ;

    public List<HouseSearchData> getResult() {
        return result;
    }

    public void setResult(List<HouseSearchData> result) {
        this.result = result;
    }
}
