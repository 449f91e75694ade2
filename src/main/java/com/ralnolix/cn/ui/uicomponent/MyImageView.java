package com.ralnolix.cn.ui.uicomponent;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view for one GalleryAdapter page; the whole picture is shown, scaled to fit.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
