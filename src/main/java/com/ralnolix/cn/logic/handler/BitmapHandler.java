/*
 * Finds a bitmap for a URL by trying, in order, a map of soft references, a locally stored file
 * through BitmapUtil and a network download through BitmapRequest. A download ends as a BITMAPOK
 * message on this handler's thread. There the bitmap is cached, saved to file and passed to the
 * IBitmapLoad callback.
 */
package com.ralnolix.cn.logic.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.logic.request.BitmapRequest;
import com.ralnolix.cn.util.commonutil.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads bitmaps from memory cache, local file or network.
 **/
public class BitmapHandler extends Handler
{

    private IBitmapLoad iBitmapLoad;
    /**
     * Keyed by URL. Soft references let the collector drop bitmaps under memory pressure, and such
     * cleared entries are removed on the next lookup.
     */
    private HashMap<String, SoftReference<Bitmap>> caches;
    private Context context;

    public BitmapHandler(IBitmapLoad iBitmapLoad, Context context)
    {
        this.iBitmapLoad = iBitmapLoad;
        this.context = context;
        caches = new HashMap<String, SoftReference<Bitmap>>();
    }

    /**
     * Returns null whenever neither memory nor file holds the image. The caller then gets the
     * bitmap only through the callback, once the download finishes.
     */
    public Bitmap getBitmap(String httpurl, ImageView image, int type)
    {
        Bitmap bitmap = null;
        if (caches.containsKey(httpurl))
        {
            SoftReference<Bitmap> rf = caches.get(httpurl);
            bitmap = rf.get();
            // The key was present but its bitmap was reclaimed, so the entry is dropped and the
            // same file-then-network order as the else branch follows.
            if (bitmap == null)
            {
                caches.remove(httpurl);
                bitmap = new BitmapUtil().getBitmap(httpurl, type, context);
                if (bitmap == null)
                {
                    BitmapRequest br = new BitmapRequest(this, httpurl, context, image, type);
                    br.getJSONResponse();
                }
                else
                {
                    caches.put(httpurl, new SoftReference<Bitmap>(bitmap));
                }
            }
        }
        else
        {
            bitmap = new BitmapUtil().getBitmap(httpurl, type, context);
            if (bitmap == null)
            {
                BitmapRequest br = new BitmapRequest(this, httpurl, context, image, type);
                br.getJSONResponse();
            }
            else
            {
                caches.put(httpurl, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // bitmap download finished
            case HandlerValues.BITMAPOK:
            {
                BitmapData bitmapData = (BitmapData) msg.obj;
                if (bitmapData != null && bitmapData.getBitmap() != null)
                {
                    caches.put(bitmapData.getPath(), new SoftReference<Bitmap>(bitmapData.getBitmap()));
                    // Caching happens before the callback, so a getBitmap for the same URL made
                    // from inside LoadFinished already finds the memory entry.
                    new BitmapUtil().SaveBitmapFile(bitmapData.getBitmap(), bitmapData.getPath(), bitmapData.type);
                    if (iBitmapLoad != null)
                    {
                        iBitmapLoad.LoadFinished(bitmapData);
                    }
                }
            }
            break;
        }
    }
}
