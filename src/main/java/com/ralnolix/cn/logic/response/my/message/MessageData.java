/*
 * Carries one entry of the user's message list as the server sends it: every field is set through
 * its setter and read back through its getter with no checks, so each string may be null, and read
 * stays false until setRead(true) is called.
 */
package com.ralnolix.cn.logic.response.my.message;

import java.io.Serializable;

/**
 * Description: 消息.
 * type is "order" (value holds the order number), "webview" (value holds a link) or "coupon".
 */
public class MessageData implements Serializable {

    private String id;

    private String type;

    private String title;

    private String remark;

    /**
     * Its meaning follows type: the same field holds an order number for one type and a link for
     * another.
     */
    private String value;

    private String inTime;

    /**
     * True once the message was read.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
