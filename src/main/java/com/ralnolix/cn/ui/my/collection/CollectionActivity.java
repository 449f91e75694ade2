/*
 * Shows the user's saved houses as a paged list. InitData requests page pageNo with the login
 * token, and allNewsHandler merges each returned page into list. addReplaceData creates the list
 * view and adapter on first use, and from then on only refreshes them. Scrolling to the last row
 * raises pageNo and loads the next page on a worker thread. Pull-to-refresh, or a result code of
 * 888 from a started activity, resets pageNo to 0 and sets shuaxin so the next page replaces the
 * list. These paths share pageNo, totalCount, list and the flags shuaxin and isLoadingMore.
 * Tapping a row opens ReserveDetailActivity.
 */
package com.ralnolix.cn.ui.my.collection;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.ralnolix.cn.logic.response.ms_reserve.HouseData;
import com.ralnolix.cn.logic.response.ms_reserve.HousePage;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends ProgressActivity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout btnSeqencing, btnNear;
    private TextView noNews, titleText;
    private Context mContext;
    private MyListView listView;
    /**
     * The adapter is built on this same list object, so changes to it show up once the adapter is
     * refreshed or notified.
     */
    private List<HouseData> list;
    private CollectionAdapter collectionAdapter;
    private LinearLayout linearLayout_loading_ptv;
    private View loadView;
    /**
     * Set by pull-to-refresh or a result of 888; the next page reply clears the list and resets
     * this flag before merging.
     */
    boolean shuaxin = false;
    private ImageView btnOK;
    /**
     * True while a next-page request is pending, which blocks duplicate requests from further
     * scroll events.
     */
    boolean isLoadingMore = false;
    /**
     * Tracks whether the load-more footer is attached, so the footer is never added twice or
     * removed when absent.
     */
    boolean isAddFootView = false;
    private ProgressBar loadMoreProgressbar;
    private List<String> imgs;
    private String source;
    private HotelDayBean start;
    private HotelDayBean end;
    private HouseSearchData houseSearchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.collection);
        linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
        list = new ArrayList<HouseData>();
        noNews = (TextView) findViewById(R.id.no_news_text);
        InitView();
        InitData();
    }

    public void InitView() {

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("我的收藏");

    }

    /**
     * Filled from getTotalElements(), compared against list.size(), a count of rows.
     */
    private int totalCount = 0;
    /**
     * Page index sent with the request, starting at 0; it is raised before each next-page load and
     * lowered again if that load fails.
     */
    private int pageNo = 0;
    private String priceBegin = "", priceEnd = "", keyword = "", sort = "";
    private HousePage houseSearchPage;

    private void InitData() {
        // A request is sent only when refreshing, when more rows exist on the server, or when
        // nothing is loaded yet. For example, with totalCount 25 and 20 rows loaded a request goes
        // out; with all 25 rows loaded nothing is sent unless shuaxin is set.
        if (shuaxin || list.size() < totalCount || list.size() == 0) {
            String formalParameters = RequestEntityFactory.getInstance()
                    .CollectListEntity(StaticValues.token, pageNo + "");
            StartNetRequest(formalParameters, ConnectionConstant.COLLECTLISTREQUEST,
                    allNewsHandler, mContext);
        }
    }


    public Handler allNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply other than a page ends a failed load of the next page, which the next scroll
            // to the bottom asks for again.
            if (msg.what != 20 && isLoadingMore) {
                isLoadingMore = false;
                pageNo--;
            }
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    // On a network error the empty-state text asks the user to pull down.
                    // addReplaceData still runs so that the list view exists and the
                    // pull-to-refresh gesture can be used, and the footer is dropped.
                    noNews.setVisibility(View.VISIBLE);
                    noNews.setText("网络错误,请下拉刷新..");
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    addReplaceData();
                    removeFootView();
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                case 100:
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;
                // A page reply: totalCount is updated first, because addReplaceData and the scroll
                // check compare list.size() against it.
                case 20:
                    houseSearchPage = (HousePage) msg.obj;
                    noNews.setVisibility(View.GONE);
                    totalCount = houseSearchPage.getTotalElements();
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
                    // The first page replaces the list and later pages append. For example, page 0
                    // with 10 rows gives 10 rows, and page 1 with 10 more gives 20.
                    if (houseSearchPage.isFirst()) {
                        if (list != null) {
                            list.clear();
                            list.addAll(houseSearchPage.getContent());
                            addReplaceData();
                        } else {
                            list = houseSearchPage.getContent();
                        }
                    } else {
                        if (list != null) {
                            list.addAll(houseSearchPage.getContent());
                            addReplaceData();
                        }
                    }
                    // An empty result shows the empty-state text and drops the footer; otherwise
                    // the existing adapter is notified of the changed rows.
                    if (list == null || list.size() == 0) {
                        noNews.setVisibility(View.VISIBLE);
                        removeFootView();
                    } else if (collectionAdapter == null) {
                        addReplaceData();
                    } else {
                        collectionAdapter.notifyDataSetChanged();
                    }
                    if (!houseSearchPage.isLast()) {

                    }
                    break;
            }
        }
    };


    /**
     * Builds the list view on its first call: it finds the view, binds a new adapter to list,
     * hooks up row events, pull-to-refresh and scroll-to-bottom paging, and adds the footer if
     * rows remain. Each call then clears isLoadingMore, adds the footer if list.size() is still
     * below totalCount, and refreshes the adapter.
     */
    private void addReplaceData() {
        if (listView == null) {
            listView = (MyListView) findViewById(R.id.message_listview);
            listView.setDividerHeight(3);
            collectionAdapter = new CollectionAdapter(mContext, list);
            linearLayout_loading_ptv.setVisibility(View.GONE);
            if (list.size() < totalCount) {
                addFootView();
            }
            collectionAdapter.addEListener(rls);
            listView.setAdapter(collectionAdapter);
            listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The background step waits one second, resets to page 0 with shuaxin set, and
                    // calls InitData off the main thread. onPostExecute then ends the refresh
                    // header animation on the main thread.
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
                            collectionAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            StaticValues.isShowHeadLoadView = true;
                        }
                    }.execute(null, null, null);
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    StaticValues.isShowHeadLoadView = false;
                    // At the top of the list the flag shared through StaticValues lets the refresh
                    // header show, and the view snaps back to row 0.
                    if (view.getFirstVisiblePosition() == 0) {
                        System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
                                + view.getLastVisiblePosition());
                        StaticValues.isShowHeadLoadView = true;
                        view.setSelection(0);
                    }
                    // Reaching the last row starts one page load; isLoadingMore blocks repeats
                    // until addReplaceData or a failure reply clears it.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && (list.size() < totalCount || list.size() == 0)) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            if (isAddFootView) {
                                loadMoreProgressbar.setVisibility(View.VISIBLE);
                            }
                            // The page increment and request run on a plain thread; the reply
                            // still arrives through allNewsHandler.
                            new Thread() {
                                public void run() {
                                    pageNo++;
                                    InitData();
                                }
                            }.start();
                        }
                    }
                }
            });
        }

        // Clearing the flag here ends a successful next-page load, so the next scroll to the
        // bottom may request another page.
        isLoadingMore = false;
        if (list.size() < totalCount) {
            addFootView();
        }
        collectionAdapter.refresh();
    }

    protected void addFootView() {
        if (!isAddFootView) {
            // The footer holds the progress bar that the scroll listener shows during a load. If
            // inflating or adding it fails, the flag stays false and a later call tries again.
            try {
                loadView = getLayoutInflater().inflate(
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

    protected void removeFootView() {
        if (isAddFootView) {
            // The flag is cleared only when the list view reports that the footer was really
            // removed.
            if (listView.removeFooterView(loadView)) {
                isAddFootView = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Handles row events from the adapter. Only events whose source text is "convertView" open the
     * detail screen, which receives the tapped house plus this activity's source, start and end
     * fields.
     */
    E_Listener rls = new E_Listener() {
        @Override
        public void demoEvent(E_Event e) {
            houseSearchData = (HouseSearchData) e.getObject();
            e.getSource();
            if (e.getSource().toString().equals("convertView")) {
                Intent i = new Intent();
                i.setClass(mContext, ReserveDetailActivity.class);
                i.putExtra("source", source);
                i.putExtra("houseSearchData", houseSearchData);
                i.putExtra("start", start);
                i.putExtra("end", end);
                startActivity(i);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, so any started activity that returns 888 triggers a full
        // reload from page 0.
        switch (resultCode) {
            case 888:
                shuaxin = true;
                pageNo = 0;
                InitData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the window's alpha attribute, where 1.0 is fully opaque and smaller values make the
     * whole window more see-through.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((CollectionActivity) mContext)
                .getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((CollectionActivity) mContext).getWindow().setAttributes(lp);
    }
}
