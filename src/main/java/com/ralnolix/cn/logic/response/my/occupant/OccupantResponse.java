/*
 * Holds a list of OccupantData as its result over the ApiResponse base; each element has the type
 * that OccupantAddResponse returns on its own.
 */
package com.ralnolix.cn.logic.response.my.occupant;

import com.ralnolix.cn.logic.response.ApiResponse;

import java.util.List;

/*入住人列表*/
public class OccupantResponse  extends ApiResponse {
    private List<OccupantData> result ;

    public List<OccupantData> getResult() {
        return result;
    }

    public void setResult(List<OccupantData> result) {
        this.result = result;
    }
}
