/*
 * Extends ExcuteResult and carries a list of ThridBindingData as its result; ThridBindingResponse
 * returns the same element type on its own.
 */
package com.ralnolix.cn.logic.response.my;

import com.ralnolix.cn.logic.response.ExcuteResult;

import java.util.List;

/*已经绑定的第三方登录方式列表*/
public class ThridListResponse extends ExcuteResult {
    private List<ThridBindingData> result ;

    public List<ThridBindingData> getResult() {
        return result;
    }

    public void setResult(List<ThridBindingData> result) {
        this.result = result;
    }
}
