package com.ralnolix.cn.http.connection;

import android.content.Context;

import com.ralnolix.cn.common.StaticValues;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * Posts the form parameters to the URL and hands the reply body to the callback as text. The
 * token header is sent when a token is set, as on the JSON path.
 */
public class BaseRequestTask extends ConnectionTask {

    private IRequestCallback requestCallback;

    /**
     * Throws IllegalArgumentException for a missing or malformed URL, so no task is made.
     */
    public BaseRequestTask(IRequestCallback callback, String url, Context context) {
        super(callback, url, context);
        if (url == null || HttpUrl.parse(url) == null) {
            throw new IllegalArgumentException("bad request url: " + url);
        }
        this.requestCallback = callback;
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (paramsters != null) {
            for (NameValuePair pair : paramsters) {
                if (pair != null && pair.getName() != null) {
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        String token = StaticValues.token;
        if (token != null) {
            builder.addHeader("token", token);
        }
        return builder.build();
    }

    @Override
    protected void handleResponse(Response response) throws IOException {
        String body = response.body() == null ? "" : response.body().string();
        if (finish()) {
            requestCallback.onReceiveData(body);
        }
    }
}
