/*
 * Extends ExcuteResult with an untyped Object result, so callers must cast it themselves.
 */
package com.ralnolix.cn.logic.response;

public class ExcuteResponse extends ExcuteResult{
    Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
