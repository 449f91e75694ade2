/*
 * Holds one guest listed on an order: the same id, name and identity card strings as a saved
 * guest, but with no selection flag, and the setters store any value, null included.
 */
package com.ralnolix.cn.logic.response.order;

import java.io.Serializable;

/**
 * Description: 订单入住人 (a guest of an order).
 */
public class Occupants implements Serializable {

    private String id;

    private String realname;

    private String identityCard;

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
}
