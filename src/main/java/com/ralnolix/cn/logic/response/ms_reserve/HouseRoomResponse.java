/*
 * Returns a list of HouseRoomData as its result on top of the ApiResponse base; the list is null
 * until assigned.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ApiResponse;

import java.util.List;

public class HouseRoomResponse extends ApiResponse {

    private List<HouseRoomData> result ;

    public List<HouseRoomData> getResult() {
        return result;
    }

    public void setResult(List<HouseRoomData> result) {
        this.result = result;
    }
}
