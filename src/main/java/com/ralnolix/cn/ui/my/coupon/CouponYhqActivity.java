/*
 * Lists one kind of coupon ("coupon" or "voucher", taken from the typeStr extra) for the house
 * passed in, page by page, and lets the user check entries. The right title button returns the
 * checked entries with result 999. Page replies reach allNewsHandler, which merges them into list;
 * addReplaceData builds the MyListView and CouponYhqAdapter on first use and refreshes them
 * afterwards. list holds every loaded row and is shared with the adapter, while couponDataList
 * holds the current selection. Pull-to-refresh restarts at page 0, scrolling to the bottom asks
 * for the next page, and isLoadingMore keeps the two apart.
 */
package com.ralnolix.cn.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.logic.response.my.coupon.CouponPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.MyLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponYhqActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView back;
    private ImageView titleRightImg;//右边图标
    private TextView titleText, txt_title_right;
    private TextView noNews;

    private MyListView listView;
    private View loadView;
    private ProgressBar loadMoreProgressbar;

    private CouponYhqAdapter couponAdapter;
    boolean shuaxin = false;// ture 下拉刷新， false 上滑加载更多
    boolean isLoadingMore = false;// 刷新与加载更多互斥锁
    boolean isAddFootView = false;// 是否添加了footview
    /**
     * Set from getTotalElements() on each reply and compared against list.size() by InitData and
     * addReplaceData.
     */
    private int totalCount = 0;// 总条数


    /**
     * Zero-based page number sent with each request. onRefresh resets it to 0, and each scroll to
     * the bottom adds 1.
     */
    private int pageNo = 0;//页数

    private LinearLayout linearLayout_loading_ptv;
    private CouponPage couponPage;
    private CouponData couponData;

    private String typeStr = "";//优惠券或邀请有礼标识 coupon voucher
    HouseRoomData houseRoomData;
    private String couponType;
    /**
     * Selection handed in by the caller, used to pre-check matching rows only when couponType
     * equals typeStr.
     */
    private List<CouponData> coupons;
    /**
     * All rows loaded so far, in page order. The same instance is handed to the adapter, which is
     * why it is cleared and refilled in place.
     */
    private List<CouponData> list;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.coupon_yhq);
        linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
        list = new ArrayList<CouponData>();
        // Created here, before InitView, because the voucher branch of InitView copies the
        // incoming selection into it.
        couponDataList = new ArrayList<CouponData>();
        noNews = (TextView) findViewById(R.id.no_news_text);
        if (getIntent().getExtras() != null) {
            coupons = (List<CouponData>) getIntent().getExtras().getSerializable("couponDataList");
            houseRoomData = (HouseRoomData) getIntent().getExtras().get("houseRoomData");
            typeStr = getIntent().getExtras().getString("typeStr");
            couponType = getIntent().getExtras().getString("couponType");

        }
        InitView();
        InitData();

    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        txt_title_right = (TextView) findViewById(R.id.txt_title_right);
        txt_title_right.setText("确定");
        txt_title_right.setOnClickListener(this);
        // Both kinds start with the caller's selection preloaded; the first page drops it when it
        // was made for the other kind.
        if (typeStr.equals("coupon")) {
            if (coupons != null) {
                couponDataList.addAll(coupons);
            }
            titleText.setText("优惠券");
        } else {
            if (coupons != null) {
                for (int i = 0; i < coupons.size(); i++) {
                    couponDataList.add(coupons.get(i));
                }
            }
            titleText.setText("邀请礼券");
        }

    }


    /**
     * 初始化数据
     */
    private void InitData() {
        // Requests a page only while refreshing, while list.size() is below totalCount, or while
        // list is empty. houseRoomData must have come in the extras, since its house id is read here.
        if (shuaxin || list.size() < totalCount || list.size() == 0) {
            String InitRequest = RequestEntityFactory.getInstance().ChoiceEntity(pageNo + "", typeStr, houseRoomData.getHouse().getId(), "");
            StartNetRequest(InitRequest, ConnectionConstant.CHOICEREQUEST, allNewsHandler, mContext);
        }
    }


    /**
     * 请求返回监听
     */
    public Handler allNewsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply other than a page ends a failed load of the next page, which the next scroll
            // to the bottom asks for again.
            if (msg.what != HandlerValues.COUPONSSUCCESS && isLoadingMore) {
                isLoadingMore = false;
                pageNo -= 1;
            }
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                case 100:
                    ToastManager.ErrorRequestToast(mContext);
                    // Failure replies show the empty-state text over the list, while the timeout
                    // case shows only a toast.
                    noNews.setVisibility(View.VISIBLE);
                    break;

                case HandlerValues.COUPONSSUCCESS:
                    // Code 27 is the success reply and carries one CouponPage.
                    couponPage = (CouponPage) msg.obj;
                    noNews.setVisibility(View.GONE);
                    // The text is set while the view is hidden, so the later empty-list check
                    // shows this message.
                    noNews.setText("暂无相关优惠券");
                    // Rows of this page whose id matches an incoming coupon are checked before
                    // they enter list, so the caller's earlier choice stays visible. If the
                    // incoming selection was for the other kind, the first page drops it instead.
                    if (couponType != null && couponType.equals(typeStr)) {
                        if (coupons != null) {
                            for (int i = 0; i < coupons.size(); i++) {
                                for (int j = 0; j < couponPage.getContent().size(); j++) {
                                    if (couponPage.getContent().get(j).getId().equals(coupons.get(i).getId())) {
                                        couponPage.getContent().get(j).setCheck(true);
                                        MyLog.d("json", couponPage.getContent().get(j).getId() + "---" + coupons.get(i).getId());
                                    }
                                }
                            }
                        }
                    } else if (couponPage.isFirst()) {
                        couponDataList.clear();
                    }

                    totalCount = couponPage.getTotalElements();
                    // A refresh reply replaces everything loaded so far, and shuaxin is cleared so
                    // that later pages append again.
                    if (shuaxin) {
                        shuaxin = false;
                        list.clear();
                    }

                    // The footer is removed when a further page arrives, and addReplaceData adds
                    // it back if more rows are still expected.
                    if (isLoadingMore) {
                        removeFootView();
                    }

                    if (totalCount <= 0) {
                        linearLayout_loading_ptv.setVisibility(View.GONE);
                    }


                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    // The first page replaces list and later pages append to it. Both paths call
                    // addReplaceData, which also builds the list view on first use.
                    if (couponPage.isFirst()) {
                        if (list != null) {
                            list.clear();
                            list.addAll(couponPage.getContent());
                            addReplaceData();
                        } else {
                            list = couponPage.getContent();
                        }
                    } else {
                        if (list != null) {
                            list.addAll(couponPage.getContent());
                            addReplaceData();
                        }
                    }

                    // An empty result shows the empty-state text and returns early, skipping the
                    // adapter update.
                    if (list == null || list.size() == 0) {
                        noNews.setVisibility(View.VISIBLE);
                        removeFootView();
                        return;
                    }

                    if (couponAdapter == null) {
                        addReplaceData();
                    } else {
                        couponAdapter.notifyDataSetChanged();
                    }


                    if (!couponPage.isLast()) {
                    }

                    break;
            }
        }
    };

    /**
     * Sets up listView, the adapter, the footer and both listeners only on the first call,
     * detected by listView being null. Every call then releases the load-more lock, adds the
     * footer if list.size() is still below totalCount, and refreshes the adapter.
     */
    private void addReplaceData() {
        if (listView == null) {
            listView = (MyListView) findViewById(R.id.message_listview);
            listView.setDividerHeight(3);
            couponAdapter = new CouponYhqAdapter(mContext, list);
            linearLayout_loading_ptv.setVisibility(View.GONE);
            if (list.size() < totalCount) {
                addFootView();
            }
            // Row taps reach rls, which updates the check flags and couponDataList.
            couponAdapter.addEListener(rls);
            listView.setAdapter(couponAdapter);

            listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // The one-second sleep runs in doInBackground. After it, shuaxin and pageNo
                    // are reset and InitData is called, and onPostExecute then ends the pull
                    // animation.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            System.out.println("刷新");
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shuaxin = true;
                            pageNo = 0;
                            InitData();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            couponAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            StaticValues.isShowHeadLoadView = true;
                        }

                    }.execute(null, null, null);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Reset on every scroll state change and set back to true only when the first
                    // row is in view.
                    StaticValues.isShowHeadLoadView = false;
                    if (view.getFirstVisiblePosition() == 0) {
                        System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()" + view.getLastVisiblePosition());
                        StaticValues.isShowHeadLoadView = true;
                        view.setSelection(0);
                    }

                    // Reaching the last row starts the next page once. isLoadingMore stays true
                    // until addReplaceData clears it after the reply, or a failure reply does, so
                    // further scroll events send nothing meanwhile.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingMore && (list.size() < totalCount || list.size() == 0)) {
                        isLoadingMore = true;
                        if (isAddFootView) {
                            loadMoreProgressbar.setVisibility(View.VISIBLE);
                        }
                        new Thread() {
                            public void run() {
                                // pageNo is incremented before InitData so that the request asks
                                // for the next page; InitData still sends nothing if its guard
                                // fails.
                                pageNo += 1;
                                InitData();

                            }

                            ;
                        }.start();
                    }
                }
            });

        }

        isLoadingMore = false;

        if (list.size() < totalCount) {
            addFootView();
        }

        couponAdapter.refresh();

    }


    protected void addFootView() {
        // isAddFootView makes repeated calls add the footer at most once. The progress bar
        // reference is kept so the scroll listener can show it.
        if (!isAddFootView) {
            try {
                loadView = getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
                loadMoreProgressbar = (ProgressBar) loadView.findViewById(R.id.progressBar_loading);
                listView.addFooterView(loadView);
                isAddFootView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void removeFootView() {
        if (isAddFootView) {
            // The flag is cleared only when the list reports that the footer was actually removed.
            if (listView.removeFooterView(loadView)) {
                isAddFootView = false;
            }
        }
    }

    Intent i;
    private List<CouponData> couponDataList;
    /**
     * Handles a tap on a row, with the tapped CouponData in e.getObject(), and keeps the check
     * flags in list in step with the contents of couponDataList.
     */
    E_Listener rls = new E_Listener() {

        @Override
        public void demoEvent(E_Event e) {
            couponData = (CouponData) e.getObject();

            e.getSource();
            e.getSource().toString();

            // The coupon kind is single choice. Tapping an unchecked row clears the selection and
            // checks only that row, tapping the checked row unchecks it, and every other row is
            // unchecked.
            if (typeStr.equals("coupon")) {
                //优惠卷
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(couponData.getId())) {
                        if (list.get(i).isCheck()) {
                            list.get(i).setCheck(false);
                            for (int j = 0; j < couponDataList.size(); j++) {
                                if (couponDataList.get(j).getId().equals(list.get(i).getId())) {
                                    couponDataList.remove(j);
                                }
                            }
                        } else {
                            couponDataList.clear();
                            list.get(i).setCheck(true);
                            couponDataList.add(couponData);
                        }
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
            } else {
                //邀请礼券
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(couponData.getId())) {
                        if (list.get(i).isCheck()) {
                            list.get(i).setCheck(false);
                            for (int j = 0; j < couponDataList.size(); j++) {
                                if (couponDataList.get(j).getId().equals(list.get(i).getId())) {
                                    couponDataList.remove(j);
                                }
                            }
                        } else {
                            list.get(i).setCheck(true);
                            couponDataList.add(couponData);
                        }
                    }
                }
            }

            // The adapter is refreshed with list, whose check flags were just changed.
            couponAdapter.refresh(list);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt_title_right:
                i = new Intent();
                // The selection is returned under stringList, together with the kind, as result
                // 999.
                i.putExtra("stringList", (Serializable) couponDataList);
                i.putExtra("typeStr", typeStr);
                setResult(999, i);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
