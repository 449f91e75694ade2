package com.ralnolix.cn.logic.response.login;

import java.io.Serializable;

/**
 * Open-screen ad: the image shown at start and the page opened when it is tapped.
 */
public class OpenData implements Serializable {

    /**
     * Image address of the ad.
     */
    private String path;

    /**
     * Page opened on tap; empty for none.
     */
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
