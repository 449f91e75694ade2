/*
 * Downloads one bitmap through a BitmapTask. It sends the bitmap, bundled with its URL, target
 * view and type, to the given handler as a BITMAPOK message.
 */
package com.ralnolix.cn.logic.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.connection.BitmapRequestCallback;
import com.ralnolix.cn.http.connection.BitmapTask;
import com.ralnolix.cn.http.connection.ConnectionTask;
import com.ralnolix.cn.logic.handler.BitmapData;

public class BitmapRequest extends Request implements BitmapRequestCallback
{
    private Handler mHandler;
    public boolean cancel;
    private BitmapTask bitmapTask;
    private ImageView image;
    private int type;

    public BitmapRequest(Handler handler, String interfaceUrl, Context context, ImageView image, int type)
    {
        // The two-argument base constructor leaves Request's handler null, so the timeout and
        // error callbacks inherited from Request post nothing; only mHandler receives results.
        super(interfaceUrl, context);
        this.mHandler = handler;
        this.image = image;
        this.type = type;
    }

    @Override
    protected ConnectionTask createConnectionTask()
    {
        // Stored in bitmapTask as well as returned. getJSONResponse then sets its parameters and
        // timer and sends it, with this object as callback.
        bitmapTask = new BitmapTask(this, httpRequestUrl, context);
        return bitmapTask;
    }

    @Override
    public void onReceiveData(Bitmap bitmap)
    {
        BitmapData bitmapData = new BitmapData();
        bitmapData.setPath(httpRequestUrl);
        bitmapData.setBitmap(bitmap);
        bitmapData.setImage(image);
        bitmapData.setType(type);
        // Posts the result to the handler's thread, where the views may be touched; BITMAPOK must match
        // BitmapHandler.handleMessage.
        mHandler.sendMessage(mHandler.obtainMessage(HandlerValues.BITMAPOK, bitmapData));
    }


}
