/*
 * Extends ExcuteResult rather than ApiResponse and adds one ThridBindingData as its result, which
 * is null until set.
 */
package com.ralnolix.cn.logic.response.my;

import com.ralnolix.cn.logic.response.ExcuteResult;

/*第三方绑定*/
public class ThridBindingResponse extends ExcuteResult {
    private ThridBindingData result ;

    public ThridBindingData getResult() {
        return result;
    }

    public void setResult(ThridBindingData result) {
        this.result = result;
    }
}
