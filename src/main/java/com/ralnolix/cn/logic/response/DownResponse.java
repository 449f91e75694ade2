/*
 * Extends ExcuteResult with one DownData result held in a package-private field, read and written
 * through accessors.
 */
package com.ralnolix.cn.logic.response;

public class DownResponse extends ExcuteResult {
    DownData result;

    public DownData getResult() {
        return result;
    }

    public void setResult(DownData result) {
        this.result = result;
    }
}
