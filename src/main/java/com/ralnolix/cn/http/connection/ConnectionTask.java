package com.ralnolix.cn.http.connection;

import android.content.Context;

import com.ralnolix.cn.http.threadpool.TaskHandle;
import com.ralnolix.cn.util.MyLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * One HTTP exchange run on a small shared worker pool. Exactly one callback is delivered per task
 * (reply, time-out, connection error or error), and none after cancelTask.
 */
public abstract class ConnectionTask implements Runnable {

    /** Time allowed for a whole request before onTimeOut is reported. */
    public static final long TIMEOUT_MS = 30 * 1000;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    // Daemon threads, so pending requests never keep the process alive.
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "connection-task-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    /** Form parameters; read when the task runs. */
    public List<NameValuePair> paramsters;

    protected String url;
    protected Context context;
    protected IHttpCallback callback;
    protected int requestType;

    private Timer timer;
    private TimerTask timeoutTask;
    private volatile Call call;
    private volatile boolean canceled = false;
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public ConnectionTask(IHttpCallback callback, String url, Context context) {
        this.callback = callback;
        this.url = url;
        this.context = context;
    }

    /**
     * Builds the HTTP request to send.
     */
    protected abstract Request buildRequest() throws Exception;

    /**
     * Reads a successful (2xx) reply and delivers it through deliver-guarded callbacks.
     */
    protected abstract void handleResponse(Response response) throws IOException;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Timer on which the time-out of this task is scheduled; without one only the socket
     * time-outs apply.
     */
    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * Queues the task on the worker pool.
     */
    public TaskHandle sendTaskReq() {
        POOL.execute(this);
        return new TaskHandle(this);
    }

    /**
     * Stops the task; a running call is aborted and no callback follows.
     */
    public void cancelTask() {
        canceled = true;
        finished.set(true);
        cancelTimeout();
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Marks the task as done; returns false when a time-out, a cancel or an earlier result came
     * first, in which case the caller must deliver nothing.
     */
    protected boolean finish() {
        if (finished.compareAndSet(false, true)) {
            cancelTimeout();
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        scheduleTimeout();
        Response response = null;
        try {
            Call c = CLIENT.newCall(buildRequest());
            call = c;
            if (canceled) {
                c.cancel();
                return;
            }
            response = c.execute();
            if (response.isSuccessful()) {
                handleResponse(response);
            } else if (finish()) {
                callback.onError(requestType, "HTTP " + response.code());
            }
        } catch (InterruptedIOException e) {
            // Socket time-out (or the call was cancelled, which finish() filters out).
            if (finish()) {
                callback.onTimeOut(requestType, "请求超时");
            }
        } catch (IOException e) {
            MyLog.d("ConnectionTask", url + " " + e);
            if (finish()) {
                callback.onConnError(requestType, "网络连接错误");
            }
        } catch (Exception e) {
            MyLog.d("ConnectionTask", url + " " + e);
            if (finish()) {
                callback.onError(requestType, "请求错误");
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private synchronized void scheduleTimeout() {
        if (timer == null) {
            return;
        }
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (finished.compareAndSet(false, true)) {
                    Call c = call;
                    if (c != null) {
                        c.cancel();
                    }
                    callback.onTimeOut(requestType, "请求超时");
                }
            }
        };
        try {
            timer.schedule(timeoutTask, TIMEOUT_MS);
        } catch (IllegalStateException e) {
            // The shared timer was cancelled; the socket time-outs still apply.
            timeoutTask = null;
        }
    }

    private synchronized void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }
}
