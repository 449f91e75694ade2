/* Stand-in for the Banner 1.x library (not served by any registry), written from the app's calls:
   puts one banner image into its ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** path is whatever item the banner was given in setImages. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
