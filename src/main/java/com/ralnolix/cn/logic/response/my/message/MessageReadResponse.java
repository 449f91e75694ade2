/*
 * Extends ExcuteResult with a single MessageData as its result, which is null until set.
 */
package com.ralnolix.cn.logic.response.my.message;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class MessageReadResponse extends ExcuteResult{

    private MessageData result;

    public MessageData getResult() {
        return result;
    }

    public void setResult(MessageData result) {
        this.result = result;
    }
}
