/*
 * Delivers a loaded bitmap, with its source URL, to the image view it belongs to.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	public void imageLoaded(Bitmap imageBitmap, String imageUrl,ImageView imageView);
}
