/*
 * Extends ExcuteResult and adds one InvitationPage as its result, which stays null until a setter
 * assigns it.
 */
package com.ralnolix.cn.logic.response.my.invitation;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class InvitationResponse extends ExcuteResult {
    private InvitationPage result;

    public InvitationPage getResult() {
        return result;
    }

    public void setResult(InvitationPage result) {
        this.result = result;
    }
}
