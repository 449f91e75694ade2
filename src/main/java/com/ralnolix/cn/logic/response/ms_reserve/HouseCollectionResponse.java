/*
 * Carries one HousePage as its result alongside the ApiResponse base fields; the result is null
 * until set.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ApiResponse;

public class HouseCollectionResponse extends ApiResponse {

    private HousePage result ;

    public HousePage getResult() {
        return result;
    }

    public void setResult(HousePage result) {
        this.result = result;
    }
}
