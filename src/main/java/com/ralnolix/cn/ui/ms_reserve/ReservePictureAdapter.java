package com.ralnolix.cn.ui.ms_reserve;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag adapter over photos. It keeps its own copy of the list so that refresh can swap in another
 * list; by default each tag is a square thumbnail of the photo's picture, and screens may override
 * getView to show something else.
 */
public class ReservePictureAdapter extends TagAdapter<Photos> {

    private List<Photos> data;

    public ReservePictureAdapter(List<Photos> list) {
        this(copy(list));
    }

    private ReservePictureAdapter(ArrayList<Photos> data) {
        super(data);
        this.data = data;
    }

    private static ArrayList<Photos> copy(List<Photos> list) {
        return list == null ? new ArrayList<Photos>() : new ArrayList<Photos>(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, Photos photos) {
        Context context = parent.getContext();
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));
        img.setImageResource(R.color.imgbg);
        if (photos.getPicture() != null) {
            AsyncImageLoader.getInstance(context).displayBitmap(context, img,
                    photos.getPicture().getPath(), true);
        }
        return img;
    }

    /**
     * Shows the given photos instead, then rebuilds the tags.
     */
    public void refresh(List<Photos> list) {
        List<Photos> photos = copy(list);
        data.clear();
        data.addAll(photos);
        notifyDataChanged();
    }
}
