/*
 * Extends ExcuteResult with a single WxData result, read and written through a plain getter and
 * setter.
 */
package com.ralnolix.cn.logic.response.pay;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class WxpayResponse extends ExcuteResult {
    private WxData result;

    public WxData getResult() {
        return result;
    }

    public void setResult(WxData result) {
        this.result = result;
    }
}
