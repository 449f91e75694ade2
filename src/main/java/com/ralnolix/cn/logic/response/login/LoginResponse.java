/*
 * Extends ExcuteResult with an OprInf result, which carries the token and its two timing strings.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class LoginResponse extends ExcuteResult {
    OprInf result;

    public OprInf getResult() {
        return result;
    }

    public void setResult(OprInf result) {
        this.result = result;
    }
}
