package com.ralnolix.cn.http.connection;

/**
 * Failure callbacks of a connection task. They may be called on a worker or timer thread, so
 * implementations post to a Handler before touching views.
 */
public interface IHttpCallback {

    /**
     * The request took longer than the task's time limit.
     */
    public void onTimeOut(int type, String msg);

    /**
     * The server could not be reached or the connection broke.
     */
    public void onConnError(int type, String msg);

    /**
     * The server answered with an error status or the reply could not be read.
     */
    public void onError(int type, String msg);
}
