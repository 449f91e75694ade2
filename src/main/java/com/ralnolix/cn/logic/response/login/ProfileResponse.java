/*
 * Extends ExcuteResult with a single ProfileData result, held in a package-private field with
 * plain accessors.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class ProfileResponse extends ExcuteResult {
    ProfileData result;

    public ProfileData getResult() {
        return result;
    }

    public void setResult(ProfileData result) {
        this.result = result;
    }
}
