/*
 * Puts a remote image into an ImageView. The image is shown at once when BitmapHandler already has
 * it, and otherwise later, when BitmapHandler calls LoadFinished with the downloaded result.
 */
package com.ralnolix.cn.logic.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapAsyn implements IBitmapLoad
{
    private BitmapHandler bitmapHandler;

    public BitmapAsyn(Context context)
    {
        bitmapHandler = new BitmapHandler(this, context);
    }

    @Override
    public void LoadFinished(BitmapData bitmapData)
    {
        // only show the bitmap if the view still belongs to this url
        if (bitmapData.getBitmap() != null && bitmapData.getImage().getTag().equals(bitmapData.getPath()))
        {
            bitmapData.getImage().setImageBitmap(bitmapData.getBitmap());
        }
    }

    public void AsynSetBitmap(ImageView image, String httpurl, int type)
    {
        // The tag records the latest URL asked for this view, so a late result for an earlier URL
        // fails the check in LoadFinished.
        image.setTag(httpurl);
        Bitmap bitmap = bitmapHandler.getBitmap(httpurl, image, type);
        if (bitmap != null && image.getTag().equals(httpurl))
        {
            image.setImageBitmap(bitmap);
        }
    }
}
