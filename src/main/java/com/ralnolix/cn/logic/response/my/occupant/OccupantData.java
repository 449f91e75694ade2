/*
 * Holds one saved guest's id, name and identity card number for the guest screens; the strings
 * come from the server, while the selection flag lives only on the client and starts false for
 * each new object.
 */
package com.ralnolix.cn.logic.response.my.occupant;

import java.io.Serializable;

/**
 * Description: 入住人 (a saved guest).
 */
public class OccupantData implements Serializable {

    private String id;

    private String realname;

    /**
     * Stored and returned as plain text, with no format check.
     */
    private String identityCard;

    /**
     * Selection state on the select screen; not sent by the server.
     */
    private boolean ture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public boolean isTure() {
        return ture;
    }

    public void setTure(boolean ture) {
        this.ture = ture;
    }
}
