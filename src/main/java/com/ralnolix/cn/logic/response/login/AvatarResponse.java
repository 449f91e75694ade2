/*
 * Extends ExcuteResult with a single Avatar result held in a package-private field.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class AvatarResponse extends ExcuteResult {
    Avatar result;

    public Avatar getResult() {
        return result;
    }

    public void setResult(Avatar result) {
        this.result = result;
    }
}
