/*
 * Extends ExcuteResult with a single AppInfoData result, read and replaced through a plain getter
 * and setter.
 */
package com.ralnolix.cn.logic.response;

public class AppInfoResponse  extends ExcuteResult{
    private AppInfoData result;

    public AppInfoData getResult() {
        return result;
    }

    public void setResult(AppInfoData result) {
        this.result = result;
    }
}
