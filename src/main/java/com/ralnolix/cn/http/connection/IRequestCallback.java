package com.ralnolix.cn.http.connection;

/**
 * Receives the reply body of a text request, on the worker thread that read it.
 */
public interface IRequestCallback extends IHttpCallback {

    public void onReceiveData(String jsonStr);
}
