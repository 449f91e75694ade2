package com.ralnolix.cn.logic.response.ms_reserve.search;

import com.ralnolix.cn.logic.response.login.Avatar;

import java.io.Serializable;

/**
 * Description: 照片 (one photo of a house or room).
 */
public class Photos implements Serializable {

    private String id;

    /**
     * The image; its name is the photo category.
     */
    private Avatar picture;

    /**
     * Selection state of the category tags; not sent by the server.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Avatar getPicture() {
        return picture;
    }

    public void setPicture(Avatar picture) {
        this.picture = picture;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
