/*
 * Shows a house's photo album: photos from the "houseSearchData" extra fill a grid, and a row of
 * category tags above it filters that grid by picture name. onCreate builds photosList as a
 * leading 全部 tag followed by one tag per distinct picture name, then InitView wires the tag
 * adapter, the grid adapter and their listeners. Tapping a tag rebuilds the filtered subset,
 * points list at it and moves the check mark. Tapping a photo looks it up by id in list and opens
 * PictureActivity on that list at that index, so list is the state that tag filtering and photo
 * opening share.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.response.login.Avatar;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.ralnolix.cn.ui.ms_reserve.picture.PictureActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReservePictureActivity extends Activity implements View.OnClickListener{
    private Context mContext;

    private GridView gridView;
    GradViewAdapter gradViewAdapter;
    private ImageView back;
    private TextView titleText;
    private TagFlowLayout historySearchFlowLayout;
    private LayoutInflater mInflater;
    HouseSearchData houseSearchData;
    ReservePictureAdapter reservePictureAdapter;
    private TextView tv;
    int position;
    Intent i;
    List<Photos> photosList=new ArrayList<>();
    /**
     * Scratch list that getPhotos fills. It is cleared and refilled on each category tap, and list
     * may point at this same object.
     */
    List<Photos> photosPartList=new ArrayList<>();
    /**
     * Photos currently shown in the grid. demoEvent searches this list by id and passes it to
     * PictureActivity, so it has to be reassigned on every grid refresh.
     */
    List<Photos> list=new ArrayList<>();
    private List<String> strList=new ArrayList<>();

    /**
     * Maps msg.what codes to toasts. Codes 2 to 4 share the generic request-error toast, and any
     * other code is ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    //操作超时
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    //网络异常
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserve_picture);
        mInflater = LayoutInflater.from(this);
        mContext = this;
        if(getIntent().getExtras()!=null){
            houseSearchData= (HouseSearchData) getIntent().getExtras().get("houseSearchData");
            list=houseSearchData.getPhotos();
            // The synthetic tag is added first and marked checked. removeDuplicate keeps first
            // occurrences, so this tag stays at index 0 and is selected when the screen opens.
            Photos p=new Photos();
            p.setCheck(true);
            Avatar picture=new Avatar();
            picture.setName("全部");
            p.setPicture(picture);
            photosList.add(p);
            for (int i=0;i<houseSearchData.getPhotos().size();i++) {
                photosList.add(houseSearchData.getPhotos().get(i));
            }
            // Collapses photos that share a picture name into one tag; for example, names A, B, A
            // give the tags 全部, A, B.
            photosList=removeDuplicate(photosList);
        }
        InitView();

    }

    public void InitView(){

        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        titleText= (TextView) findViewById(R.id.title);
        titleText.setText("相册");

        historySearchFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_historical_search);

        historySearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // getPhotos appends to photosPartList, so it must be emptied before each filter or
                // earlier categories would pile up.
                photosPartList.clear();
                if(photosList.get(position).getPicture().getName().equals("全部")){
                    list=houseSearchData.getPhotos();
                    gradViewAdapter.refresh(houseSearchData.getPhotos());
                }else{
                    gradViewAdapter.refresh(getPhotos(photosList.get(position)));
                    list=photosPartList;
                }
                // Exactly one tag ends up checked. The adapter refresh then redraws every tag
                // background from those flags.
                for (int i=0;i<photosList.size();i++) {
                    if(position==i){
                        photosList.get(i).setCheck(true);
                    }else{
                        photosList.get(i).setCheck(false);
                    }
                }
                reservePictureAdapter.refresh(photosList);
                return true;
            }
        });

        reservePictureAdapter=   new ReservePictureAdapter(photosList) {
            @Override
            public View getView(FlowLayout parent, int position, Photos photos) {
                // Labels each tag with its name and a photo count. The 全部 tag shows the total, and
                // other tags count photos with a matching name; for example, two photos named A
                // give "A(2)".
                tv = (TextView) mInflater.inflate(R.layout.search_txt1,
                        historySearchFlowLayout, false);
                if(photos.isCheck()){
                    tv.setBackgroundResource(R.drawable.tag_bg);
                }else{
                    tv.setBackgroundResource(R.drawable.tag_pressed_bg);
                }
                if(photos.getPicture().getName().equals("全部")){
                        tv.setText(photos.getPicture().getName()+"("+houseSearchData.getPhotos().size()+")");
                }else{
                    tv.setText(photos.getPicture().getName()+"("+getPhotosize(photos)+")");
                }
                return tv;
            }
        };
        historySearchFlowLayout.setAdapter(reservePictureAdapter);

        gridView= (GridView) findViewById(R.id.gridview);

        // The tag listener above only uses gradViewAdapter when a tag is tapped, so creating it
        // here, after that listener, is enough.
        gradViewAdapter=new GradViewAdapter(this,houseSearchData.getPhotos());
        gradViewAdapter.addEListener(els);
        gridView.setAdapter(gradViewAdapter);

    }
    /**
     * Works in place and returns the same list. For each i, it scans from the end down to i+1 and
     * removes later items whose picture name equals item i's, so the first occurrence survives and
     * order is kept. Removing from the end keeps the lower indices valid while the inner loop
     * runs.
     */
    public static List<Photos> removeDuplicate(List<Photos> list) {  //去除重复判断
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i; j -- ) {
                if (list.get(j).getPicture().getName().equals(list.get(i).getPicture().getName())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    /**
     * Appends every photo whose picture name equals the given one to photosPartList and returns
     * that same list, so callers must clear it first.
     */
    public List<Photos> getPhotos(Photos photos) {  //按分类名筛选照片
        for ( int i = 0 ; i < houseSearchData.getPhotos().size() ; i ++ ) {
                if (photos.getPicture().getName().equals(houseSearchData.getPhotos().get(i).getPicture().getName())) {
                    photosPartList.add(houseSearchData.getPhotos().get(i));
                }

        }
        return photosPartList;
    }
    /**
     * Uses the same name comparison as getPhotos, so a tag's count equals the size of the grid it
     * filters to.
     */
    public int getPhotosize(Photos photos) {  //统计该分类的照片数
        int j=0;
        for ( int i = 0 ; i < houseSearchData.getPhotos().size() ; i ++ ) {
            if (photos.getPicture().getName().equals(houseSearchData.getPhotos().get(i).getPicture().getName())) {
                j++;
                }
        }
        return j;
    }

    public void historyView() {
        if (!StaticValues.historyStr.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(88, 0);
        }
    }
    Photos photos;
    E_Listener els=new E_Listener() {
        @Override
        public void demoEvent(E_Event e) {
            photos= (Photos) e.getObject();
                i=new Intent(mContext,PictureActivity.class);
            // Inside the loop, i is the int counter and shadows the Intent field. position keeps
            // the last id match, and if nothing matches it keeps its earlier value; for example,
            // list ids 5 and 7 with tapped id 7 give position 1.
            for (int i=0;i<list.size();i++) {
                if(photos.getId().equals(list.get(i).getId())){
                    position=i;
                    }
            }
                i.putExtra("photos", (Serializable) list);
                i.putExtra("position", position);
                startActivity(i);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }

    }
}
