/*
 * Base of every network request. It holds the URL, context, result handler, parameters and type
 * codes, and getJSONResponse asks the subclass for a ConnectionTask, configures it and starts it.
 * Outcomes come back through IHttpCallback. The timeout and error methods here post them to the
 * handler as messages, while replies with data are handled in subclasses.
 */
package com.ralnolix.cn.logic.request;

import android.content.Context;
import android.os.Handler;

import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.connection.ConnectionTask;
import com.ralnolix.cn.http.connection.IHttpCallback;
import com.ralnolix.cn.http.threadpool.TaskHandle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class Request implements IHttpCallback {
    /**
     * There are three separate int codes. type is the subclass's own key (JSONRequest picks its
     * parser by it), httpType is passed to the task's setRequestType, and requestType is only read
     * and written through its getter and setter here.
     */
    protected int type;
    protected Handler handler = null;
    protected Context context;

    protected TaskHandle taskhandle = null;
    protected ConnectionTask connectTask;
    protected int requestType;

    public List<NameValuePair> paramsters = null;
    public JSONObject jsonObject = null;

    /**
     * Subclasses supply the task that does the transfer; it may return null, which getJSONResponse
     * reports to the handler as an error.
     */
    protected abstract ConnectionTask createConnectionTask();

    public String httpRequestUrl = null;

    private int httpType = 0;

    /**
     * Read when getJSONResponse runs, so it must be set before that call; by default it is zero.
     */
    public void setHttpType(int type) {
        this.httpType = type;
    }

    public Request(Handler handler, String interfaceUrl, Context context, int taskreqType) {
        this.handler = handler;
        this.httpRequestUrl = interfaceUrl;
        this.context = context;
        this.type = taskreqType;

    }

    public Request(String interfaceUrl, Context context) {
        this.httpRequestUrl = interfaceUrl;
        this.context = context;

    }

    public Request(String interfaceUrl) {
        this.httpRequestUrl = interfaceUrl;
    }

    /**
     * 获得json格式的response
     */
    public TaskHandle getJSONResponse() {
        // Any exception while creating, configuring or sending the task, including a null task,
        // ends in onError with httpType as the type, and a null handle is returned.
        try {
            connectTask = createConnectionTask();
            connectTask.paramsters = this.paramsters;
            connectTask.setRequestType(httpType);
            // The timeout comes from the shared StaticValues.timer, the same for every request.
            connectTask.setTimer(StaticValues.timer);//超时提交
            taskhandle = connectTask.sendTaskReq();
        } catch (Exception e) {
            e.printStackTrace();
            taskhandle = null;
            onError(httpType, "请求错误");
        }
        return taskhandle;
    }

    /**
     * 取消任务
     */
    public void cancelRequestTask() {
        // Before getJSONResponse has run there is no task, so this does nothing.
        if (connectTask != null)
            connectTask.cancelTask();
    }

    /**
     * 设置一个响应消息处理
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取响应消息处理
     */
    public Handler getHandler() {
        return handler;
    }

    // message codes: 0 = timeout, 1 = connection error, 2 = error
    @Override
    public void onTimeOut(int type, String msg) {
        // The type argument is ignored; only msg travels, as the message object. Nothing is sent
        // when no handler is set.
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(HandlerValues.NETWORK_TIMEOUT_ERROR, msg));
    }

    @Override
    public void onConnError(int type, String msg) {
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(HandlerValues.NETWORK_ERROR, msg));
    }

    @Override
    public void onError(int type, String msg) {
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(HandlerValues.UNKNOWNERROR, msg));

    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public List<NameValuePair> getParamsters() {
        return paramsters;
    }

    public void setParamsters(List<NameValuePair> paramsters) {
        this.paramsters = paramsters;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
