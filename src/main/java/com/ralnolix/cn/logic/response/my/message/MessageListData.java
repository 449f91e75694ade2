package com.ralnolix.cn.logic.response.my.message;

import java.io.Serializable;

/**
 * Description: 消息分类 summary; type is "order" or "sys", remark the latest text.
 */
public class MessageListData implements Serializable {

    private String type;

    private String remark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
