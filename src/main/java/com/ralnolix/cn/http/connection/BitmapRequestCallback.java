package com.ralnolix.cn.http.connection;

import android.graphics.Bitmap;

/**
 * Receives a downloaded and decoded image, on the worker thread that loaded it.
 */
public interface BitmapRequestCallback extends IHttpCallback {

    public void onReceiveData(Bitmap bitmap);
}
