/*
 * Extends ExcuteResult with a list of Avatar entries as its result, exposed through plain
 * accessors.
 */
package com.ralnolix.cn.logic.response.login;

import com.ralnolix.cn.logic.response.ExcuteResult;

import java.util.List;

public class AvatarListResponse extends ExcuteResult {
    List<Avatar> result;

    public List<Avatar> getResult() {
        return result;
    }

    public void setResult(List<Avatar> result) {
        this.result = result;
    }
}
