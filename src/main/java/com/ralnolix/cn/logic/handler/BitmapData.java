package com.ralnolix.cn.logic.handler;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A downloaded image together with its URL, the view it is meant for and its local file kind
 * (ConnectionConstant.COUPONFILE, BRANDFILE or RESERVEFILE).
 */
public class BitmapData {
    private String path;
    private Bitmap bitmap;
    private ImageView image;
    public int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
