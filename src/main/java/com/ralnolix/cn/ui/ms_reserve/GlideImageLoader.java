/*
 * Lets the banner library draw each banner item, a Photos object, through the app's
 * AsyncImageLoader using the photo's picture path.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.content.Context;
import android.widget.ImageView;

import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader  extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
         Photos photos=(Photos)path;
            AsyncImageLoader.getInstance(context).displayBitmap(context, imageView, photos.getPicture().getPath(), true);
    }
}
