/*
 * Loads a paged list of AreaData from the server and shows it in a pull-to-refresh list with a
 * load-more footer; tapping an item opens its url in WebViewActivity. InitData requests page
 * pageNo through a ProgressActivity instance, and every reply arrives at allNewsHandler, which
 * updates totalCount and the shared list and then calls addReplaceData. addReplaceData builds the
 * list view and its listeners on first use. On every call it clears isLoadingMore, adds the footer
 * while list holds fewer items than totalCount, and redraws. The refresh task and the load-more
 * thread change shuaxin and pageNo off the main thread before calling InitData.
 */
package com.ralnolix.cn.ui.area;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.area.AreaData;
import com.ralnolix.cn.logic.response.area.AreaPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class AreaFragment extends Fragment implements View.OnClickListener {

    private View rootView;


    private TextView noNews;
    private Context mContext;

    private AreaAdapter areaAdapter;
    private MyListView listView;
    private LinearLayout linearLayout_loading_ptv;
    private ProgressBar loadMoreProgressbar;
    private View loadView;
    DisplayMetrics dm;
    int width;

    private List<AreaData> list;
    private List<String> imgs;
    private TextView titleText;

    private AreaPage areaPage;


    private ImageView back, btnOK;
    private RelativeLayout btnNear, btnSeqencing;
    boolean shuaxin = false;//发送请求的判断标识

    boolean isLoadingMore = false;// 是否正在加载更多
    boolean isAddFootView = false;// 是否添加了加载更多布局

    /**
     * totalCount holds the number of items on all pages, compared against the item count in list.
     */
    private int totalCount = 0, pageNo = 0;
    private AreaData areaData;
    private String source;
    private ProgressActivity pa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.area, container, false);

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Used only to start requests. Because InitData passes a String, the JSON overload runs,
        // and this fragment never calls ShowDialog on it.
        if (pa == null) {
            pa = new ProgressActivity();
        }


        dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;

        // Created before InitData, which reads its size. It is later handed to the adapter and
        // mutated in place.
        list = new ArrayList<>();
        mContext = getActivity();
        InitView();
        InitData();
        return rootView;
    }

    public void InitView() {


        linearLayout_loading_ptv = (LinearLayout) rootView.findViewById(R.id.linearLayout_loading_ptv);
        noNews = (TextView) rootView.findViewById(R.id.no_news_text);


    }

    private void InitData() {
        // A request goes out when a refresh is pending, when fewer items are held than totalCount,
        // or when nothing is held yet. With 20 items and totalCount 45, page pageNo is requested;
        // with 45 of 45 and no refresh, nothing is sent.
        if (shuaxin || list.size() < totalCount || list.size() == 0) {
            String parameter = RequestEntityFactory.getInstance().AreaEntity(pageNo + "", "");
            pa.StartNetRequest(parameter, ConnectionConstant.AREAREQUEST, allNewsHandler, mContext);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Replies sent from OkHttp's background thread are therefore handled there, normally on the
     * main thread.
     */
    public Handler allNewsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A load-more that failed gives its page back, so the next scroll asks for it again.
            if (msg.what != HandlerValues.AREASUCCESS && isLoadingMore && pageNo > 0) {
                pageNo--;
            }

            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR: // 操作超时
                    ToastManager.TimeutToast(mContext);
                    // A timeout hides the spinner but still calls addReplaceData, so the list and
                    // its pull-to-refresh listener exist for a retry.
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    addReplaceData();
                    removeFootView();
                    break;
                case HandlerValues.NETWORK_ERROR: // 网络错误
                    ToastManager.NetWorkErrorToast(mContext);
                    // The error text is set here, and the success branch puts the empty-list text
                    // back.
                    noNews.setVisibility(View.VISIBLE);
                    noNews.setText("网络错误,请下拉刷新..");
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    addReplaceData();
                    removeFootView();
                    break;
                case HandlerValues.UNKNOWNERROR: // 正常的错误情况
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                case HandlerValues.COLLECTIONNEWSFAIL:
                    // These four codes share one path: an error toast, the empty-list text left
                    // visible, and the same list setup as the other failures.
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    addReplaceData();
                    removeFootView();
                    break;
                case HandlerValues.AREASUCCESS: // 获取数据成功
                    areaPage = (AreaPage) msg.obj;
                    noNews.setVisibility(View.GONE);
                    noNews.setText("暂无相关活动");
                    // totalCount is the server's count across all pages. It is compared with
                    // list.size() to decide on the footer and on further requests.
                    totalCount = areaPage.getTotalElements();

                    // A reply to a pull-to-refresh replaces the list instead of appending to it.
                    if (shuaxin) {
                        shuaxin = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        removeFootView();
                    }

                    if (totalCount <= 0) {
                        linearLayout_loading_ptv.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }

                    // The first page replaces the contents and later pages append. With totalCount
                    // 25 and 10 items per page, page 0 leaves 10 items plus the footer, page 1
                    // brings it to 20, and page 2 to 25 with no footer added back.
                    if (areaPage.isFirst()) {
                        if (list != null) {
                            list.clear();
                            list.addAll(areaPage.getContent());
                            addReplaceData();
                        } else {
                            list = areaPage.getContent();
                        }
                    } else {
                        if (list != null) {
                            list.addAll(areaPage.getContent());
                            addReplaceData();
                        }
                    }

                    if (list == null || list.size() == 0) {
                        noNews.setVisibility(View.VISIBLE);
                        removeFootView();
                    } else {
                        // The branches above have already run addReplaceData, so at this point the
                        // adapter normally exists and is only notified.
                        if (areaAdapter == null) {
                            addReplaceData();
                        } else {
                            areaAdapter.notifyDataSetChanged();
                        }
                    }

                    if (!areaPage.isLast()) {
                    }


                    break;
                default:

                    break;
            }
        }
    };

    private void addReplaceData() {

        // Setup runs once. listView stays non-null afterwards, so later calls skip straight to the
        // footer check and the redraw.
        if (listView == null) {
            listView = (MyListView) rootView.findViewById(R.id.area_listview);
            listView.setDividerHeight(3);

            // The adapter gets list itself, so every later clear or addAll on list appears after
            // refresh.
            areaAdapter = new AreaAdapter(mContext, list);
            linearLayout_loading_ptv.setVisibility(View.GONE);

            // 大于一页 ，那么会存在刷新更多，所以加尾布局
            if (list.size() < totalCount) {
                addFootView();
            }
            areaAdapter.addEListener(rls);
            listView.setAdapter(areaAdapter);
            listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // The task sleeps for one second off the main thread, then resets pageNo to 0
                    // and sets shuaxin so the reply replaces the list. onPostExecute runs as soon
                    // as the request is queued, so the refresh header can close before the new
                    // page arrives through allNewsHandler.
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
                            areaAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            StaticValues.isShowHeadLoadView = true;

                        }
                    }.execute(null, null, null);
                }

            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    StaticValues.isShowHeadLoadView = false;
                    // At the top of the list, the header load-view flag is set again and the list
                    // is pinned to position 0.
                    if (view.getFirstVisiblePosition() == 0) {
                        System.out.println("aaaaaaaaaaaaaaaaaa"
                                + "+view.getLastVisiblePosition()"
                                + view.getLastVisiblePosition());
                        StaticValues.isShowHeadLoadView = true;
                        view.setSelection(0);
                    }

                    // 当滚到最后一行时，执行加载
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)
                            && !isLoadingMore && (list.size() < totalCount || list.size() == 0)) {
                        // getCount includes header and footer views, so this fires once the very
                        // last row, usually the footer, comes into view. isLoadingMore blocks
                        // repeats until addReplaceData clears it after the reply.
                        isLoadingMore = true;
                        if (isAddFootView) {
                            loadMoreProgressbar.setVisibility(View.VISIBLE);
                        }
                        new Thread() {

                            @Override
                            public void run() {
                                // Runs off the main thread; pageNo moves on only while pages
                                // are left, so an empty list asks for its first page again.
                                if (list.size() < totalCount) {
                                    pageNo++;
                                }
                                InitData();
                            }
                        }.start();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                }
            });
        }
        // Cleared on every reply path, error paths included, so the next scroll to the end can
        // load again.
        isLoadingMore = false;

        if (list.size() < totalCount) {
            addFootView();
        }

        //notifyDataSetChanged()方法也能用来更新ListView
        areaAdapter.refresh();

    }

    /**
     * 添加脚布局
     */
    protected void addFootView() {
        // isAddFootView keeps the footer from being added twice. If inflating or adding throws,
        // the flag stays false and a later call tries again.
        if (!isAddFootView) {
            try {
                loadView = getActivity().getLayoutInflater().inflate(
                        R.layout.ui_add_more_view, null);
                loadMoreProgressbar = (ProgressBar) loadView
                        .findViewById(R.id.progressBar_loading);
                listView.addFooterView(loadView);
                isAddFootView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除脚布局
     */
    protected void removeFootView() {
        // The flag is cleared only when the ListView reports that the footer was actually removed.
        if (isAddFootView && listView.removeFooterView(loadView)) {
            isAddFootView = false;
        }
    }

    E_Listener rls = new E_Listener() {

        @Override
        public void demoEvent(E_Event e) {
            // The item comes from the event that AreaAdapter raises from the clicked row's tag;
            // its url is passed on as urlStr.
            areaData = (AreaData) e.getObject();
            Intent i = new Intent(mContext, WebViewActivity.class);
            i.putExtra("urlStr", areaData.getUrl());
            startActivity(i);
        }

    };

    /**
     * Every view id falls through to the default branch, so clicks delivered here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }
}
