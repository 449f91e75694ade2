package com.ralnolix.cn.logic.response.login;

import java.io.Serializable;

/**
 * A stored picture: path is its address, name its label (for house photos, the category such as 客厅).
 */
public class Avatar implements Serializable {

    private String name;

    /**
     * Image address; may be empty.
     */
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
