package com.ralnolix.cn.logic.response.login;

import java.io.Serializable;

/**
 * The account: login name and whether a phone number is bound to it.
 */
public class Member implements Serializable {

    private String username;

    /**
     * True when the account has a bound phone number.
     */
    private boolean phone;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }
}
