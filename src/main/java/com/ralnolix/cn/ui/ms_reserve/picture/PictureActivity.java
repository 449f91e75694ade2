/*
 * Full-screen photo browser that takes a serializable list of Photos and a start index from Intent
 * extras and pages through them in a ViewPager. Each page is a zoomable PhotoView whose image
 * AsyncImageLoader loads from the photo's path. A header shows "current/total" and the current
 * picture's name. Both are set once for the start page and then refreshed on every page change.
 */
package com.ralnolix.cn.ui.ms_reserve.picture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureActivity extends Activity {
    ViewPager mViewPager;
    private ImageView img;
    List<Photos> photos;
    int position;
    private ImageView back;
    private TextView titleText;
    private TextView quyuTxt;
    private TextView ysTxt;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture);
        if (getIntent().getExtras() != null) {
            // This is an unchecked cast. InitView reads photos.size() and photos.get(position)
            // without checks, so the caller must pass a non-empty list and an index inside it.
            photos = (List<Photos>) getIntent().getExtras().getSerializable("photos");
            position = getIntent().getExtras().getInt("position");
        }
        InitView();
    }

    public void InitView(){

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("相册");
        mViewPager = (HackyViewPager) findViewById(R.id.iv_photo);
        mViewPager.setAdapter(new SamplePagerAdapter(this,photos));
        // setCurrentItem runs before the listener is attached, so onPageSelected does not fire for
        // the start page.
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentPageIndex) {
                // Page indexes start at 0 but are shown from 1, so index 2 of 5 photos shows
                // "3/5".
                ysTxt.setText((currentPageIndex+1)+"/"+photos.size());
                quyuTxt.setText(photos.get(currentPageIndex).getPicture().getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        quyuTxt = (TextView) findViewById(R.id.txt_quyu);
        // The labels are set here directly, because the listener above never ran for the start
        // page.
        quyuTxt.setText(photos.get(position).getPicture().getName());
        ysTxt = (TextView) findViewById(R.id.txt_ys);
        ysTxt.setText((position+1)+"/"+photos.size());
    }
    class SamplePagerAdapter extends PagerAdapter {
        Context mContext;
        /**
         * Holds only the most recently created page, since every instantiateItem call overwrites
         * it.
         */
        PhotoView photoView ;
        List<Photos> list;
        public SamplePagerAdapter(Context mContext,List<Photos> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            photoView = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, photoView, list.get(position).getPicture().getPath(), true);
            attacher.update();
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the PhotoView that instantiateItem returned, which is why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
