/*
 * Extends ExcuteResult with one Member result, kept in a private field and read through getResult.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class RegistResponse extends ExcuteResult {
    private Member result;

    public Member getResult() {
        return result;
    }

    public void setResult(Member result) {
        this.result = result;
    }
}
