package com.ralnolix.cn.logic.response;

import java.io.Serializable;

/**
 * App info shown on the about screen: contact phone, mail and social accounts.
 */
public class AppInfoData implements Serializable {

    private String contactPhone;

    private String contactMail;

    /**
     * Name of the WeChat official account.
     */
    private String wechat;

    private String weibo;

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
