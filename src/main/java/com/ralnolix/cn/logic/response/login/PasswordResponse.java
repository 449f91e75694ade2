/*
 * Extends ExcuteResult with a boolean result that reads false when it was never set.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class PasswordResponse extends ExcuteResult {
    boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
