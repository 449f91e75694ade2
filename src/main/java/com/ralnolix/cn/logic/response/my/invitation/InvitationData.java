package com.ralnolix.cn.logic.response.my.invitation;

import java.io.Serializable;

/**
 * Description: 邀请 (a member who signed up with the invitation code).
 */
public class InvitationData implements Serializable {

    private String username;

    private String inTime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }
}
