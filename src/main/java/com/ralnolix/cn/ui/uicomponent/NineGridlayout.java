/*
 * Shows up to nine photos as equal square cells, filled row by row. setImagesData copies the
 * items, adds or removes child ImageViews until there is one per item, starts each load and
 * requests a new layout. onMeasure and onLayout then read the same images list. onMeasure sizes
 * every child and sets the grid height from the row count, and onLayout places child i at its row
 * and column. The cell side is always a third of the inner width less two gaps, even for the
 * two-column case of four photos.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine square photos for a comment: three per row, two per row for exactly four.
 * Each item is a Photos whose picture path is loaded with AsyncImageLoader; a plain String is
 * taken as the path itself.
 */
public class NineGridlayout extends ViewGroup {

    /**
     * Items past the ninth are dropped in setImagesData and never shown.
     */
    private static final int MAX_COUNT = 9;

    private List<Object> images = new ArrayList<>();
    /**
     * Space in pixels between cells, both across and down; with density 2 it is 8px.
     */
    private int gap;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the given photos, at most nine, reusing the image views already in the grid.
     */
    public void setImagesData(List list) {
        // The list is cleared first, so a null list leaves no children and onMeasure gives a
        // height of only the padding.
        images.clear();
        if (list != null) {
            for (int i = 0; i < list.size() && i < MAX_COUNT; i++) {
                images.add(list.get(i));
            }
        }
        // Trimming from the end and then adding keeps the child count equal to images.size(), so
        // child i always shows item i and reused views keep their scale type.
        while (getChildCount() > images.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < images.size()) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < images.size(); i++) {
            ImageView img = (ImageView) getChildAt(i);
            String path = getPath(images.get(i));
            // The placeholder colour shows until the photo is loaded, or stays without a path.
            img.setImageResource(R.color.imgbg);
            AsyncImageLoader.getInstance(getContext()).displayBitmap(getContext(), img, path, true);
        }
        // A new count can change the number of rows and therefore the height, so a full measure is
        // needed, not just a redraw.
        requestLayout();
    }

    /**
     * A Photos without a picture gives null, null gives null, and any other object gives its
     * toString().
     */
    private String getPath(Object item) {
        if (item instanceof Photos) {
            Photos photos = (Photos) item;
            return photos.getPicture() == null ? null : photos.getPicture().getPath();
        }
        return item == null ? null : item.toString();
    }

    private int columns() {
        // Four photos form a 2 by 2 block instead of a row of three plus one.
        return images.size() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // Integer division: a width of 1000 with no padding and a gap of 8 gives (1000 - 16) / 3 =
        // 328.
        return (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, for example inside a horizontal scroller, the screen width is used
        // so the cells still get a size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int count = images.size();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0) {
            // Kept at 0 when padding and gaps are wider than the view, so no negative size reaches
            // the measure spec.
            int cell = Math.max(cellSize(width), 0);
            // Ceiling division: 5 photos in 3 columns gives (5 + 2) / 3 = 2 rows, and 4 photos in
            // 2 columns also gives 2 rows.
            int rows = (count + columns() - 1) / columns();
            // Two rows of 328 with a gap of 8 give 664 pixels plus the padding.
            height += rows * cell + (rows - 1) * gap;
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        // resolveSize lets an exact or at-most height from the parent override or cap the wanted
        // height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(cellSize(r - l), 0);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Row-major placement: with 3 columns, child 4 is in column 1 of row 1, so it sits one
            // cell plus one gap in from the left and down from the top.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
