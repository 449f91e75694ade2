/*
 * Returns one OccupantData as its result, which is null until set; OccupantResponse uses the same
 * type for the elements of its list.
 */
package com.ralnolix.cn.logic.response.my.occupant;

import com.ralnolix.cn.logic.response.ApiResponse;

/*入住人*/
public class OccupantAddResponse  extends ApiResponse {
    private OccupantData result ;

    public OccupantData getResult() {
        return result;
    }

    public void setResult(OccupantData result) {
        this.result = result;
    }
}
