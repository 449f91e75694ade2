/*
 * Extends ExcuteResult with one OpenData result, read and replaced only through its getter and
 * setter.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class OpenResponse extends ExcuteResult{
    private OpenData result;

    public OpenData getResult() {
        return result;
    }

    public void setResult(OpenData result) {
        this.result = result;
    }
}
