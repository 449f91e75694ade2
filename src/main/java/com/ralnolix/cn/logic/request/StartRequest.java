/*
 * Two ways to start a network request of a given type, from name-value parameters or from a URL,
 * each given a handler and context.
 */
package com.ralnolix.cn.logic.request;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public interface StartRequest {
    public void StartNetRequest(List<NameValuePair> paramsters, int type, Handler handler, Context context);

    public void StartNetRequest(String interfaceUrl, int type, Handler handler, Context context);
}
