package com.ralnolix.cn.logic.response;

import com.ralnolix.cn.http.ConnectionConstant;

import java.io.Serializable;

/**
 * Base of every reply: the status code and the message text, e.g.
 * {"code":"1","message":"成功","result":...}. Code "1" (ConnectionConstant.RESULT_SUCCESS) means
 * success; any other code is a failure whose message is shown to the user.
 */
public class ExcuteResult implements Serializable {

    /**
     * Kept as text, since the codes are compared as text with the ConnectionConstant codes.
     */
    private String code;

    /**
     * The one message text; getDescription, getInfo and getResultMsg all read it.
     */
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return message;
    }

    public void setDescription(String description) {
        this.message = description;
    }

    public String getInfo() {
        return message;
    }

    public String getResultMsg() {
        return message;
    }

    /**
     * True when the code is the success code; a missing code is a failure.
     */
    public boolean isSuccess() {
        return ConnectionConstant.RESULT_SUCCESS.equals(code);
    }
}
