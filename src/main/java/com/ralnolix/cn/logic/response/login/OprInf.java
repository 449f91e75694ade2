/*
 * Serializable holder of a token string plus two time strings, inTime and overdue. All three are
 * stored exactly as given; this class does no parsing and no expiry check.
 */
package com.ralnolix.cn.logic.response.login;

import java.io.Serializable;

public class OprInf implements Serializable {
    private String token;
    private String inTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    private String overdue;
}
