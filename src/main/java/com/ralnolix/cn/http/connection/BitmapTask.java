/*
 * Sends a GET for the task's URL and decodes the whole reply in memory. Decoding runs before
 * finish(), so a task that timed out or was cancelled meanwhile still reads and decodes the image
 * but delivers nothing.
 */
package com.ralnolix.cn.http.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an image with GET and hands the decoded bitmap to the callback; an undecodable reply
 * is reported through onError.
 */
public class BitmapTask extends ConnectionTask {

    private BitmapRequestCallback bitmapCallback;

    public BitmapTask(BitmapRequestCallback callback, String url, Context context) {
        super(callback, url, context);
        this.bitmapCallback = callback;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).get().build();
    }

    @Override
    protected void handleResponse(Response response) throws IOException {
        // A missing body becomes an empty array, which decodes to null and so is reported through
        // onError.
        byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        if (!finish()) {
            return;
        }
        if (bitmap != null) {
            bitmapCallback.onReceiveData(bitmap);
        } else {
            bitmapCallback.onError(requestType, "图片解析失败");
        }
    }
}
