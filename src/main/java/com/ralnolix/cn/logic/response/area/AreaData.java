package com.ralnolix.cn.logic.response.area;

import com.ralnolix.cn.logic.response.login.Avatar;

import java.io.Serializable;

/**
 * Description: 活动 (one activity of the activity list).
 */
public class AreaData implements Serializable {

    private String title;

    /**
     * Page opened in the web view when the activity is tapped.
     */
    private String url;

    /**
     * Cover picture; its path is the image address.
     */
    private Avatar headPic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Avatar getHeadPic() {
        return headPic;
    }

    public void setHeadPic(Avatar headPic) {
        this.headPic = headPic;
    }
}
