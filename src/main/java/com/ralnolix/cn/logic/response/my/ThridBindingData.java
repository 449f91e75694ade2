/*
 * Holds one linked outside account: its kind and the nickname it has there.
 */
package com.ralnolix.cn.logic.response.my;

import java.io.Serializable;

/**
 * Description: 第三方绑定; type is "qq", "wechat" or "weibo".
 */
public class ThridBindingData implements Serializable {

    /**
     * Plain text; no check here keeps it to the three listed values.
     */
    private String type;

    private String nickname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
