/*
 * Carries a list of MessageListData as its result over the ExcuteResult base; the list is null
 * until assigned.
 */
package com.ralnolix.cn.logic.response.my.message;

import com.ralnolix.cn.logic.response.ExcuteResult;

import java.util.List;

public class MessageListResponse extends ExcuteResult{

    private List<MessageListData> result;

    public List<MessageListData> getResult() {
        return result;
    }

    public void setResult(List<MessageListData> result) {
        this.result = result;
    }
}
