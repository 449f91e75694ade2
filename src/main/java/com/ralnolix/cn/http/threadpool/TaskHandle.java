package com.ralnolix.cn.http.threadpool;

import com.ralnolix.cn.http.connection.ConnectionTask;

/**
 * Handle to a request that has been handed to the worker pool; it lets the sender stop it.
 */
public class TaskHandle {

    private ConnectionTask task;

    public TaskHandle(ConnectionTask task) {
        this.task = task;
    }

    /**
     * Stops the request; no callback is delivered afterwards.
     */
    public void cancel() {
        task.cancelTask();
    }

    public boolean isCanceled() {
        return task.isCanceled();
    }
}
