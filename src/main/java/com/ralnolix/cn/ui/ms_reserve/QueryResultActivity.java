/*
 * Shows a paged list of house search results for the keyword, price range and date pair passed in
 * by the Intent, and lets the user filter by price and change the sort. InitData builds a request
 * from the current fields and sends it with allNewsHandler; the handler's success branch replaces
 * or appends the page's rows in list, and addReplaceData builds the list view once and afterwards
 * only refreshes it. pageNo, shuaxin, isLoadingMore, totalCount and isAddFootView are state shared
 * by those three methods, so every new query sets shuaxin and resets pageNo to 0 before calling
 * InitData. Pull to refresh, scrolling to the end, both popups and returned activity results all
 * lead back into InitData.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.uicomponent.CasePopRightAdapter;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.ui.uicomponent.RangeSeekBar;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

/** * 查詢結果列表頁 */

public class QueryResultActivity extends ProgressActivity implements View.OnClickListener {
    /**
     * Loading panel. It is hidden once the list view is built, on a network error, or when a reply
     * reports a total of zero.
     */
    private LinearLayout linearLayout_loading_ptv;
    /**
     * Footer inflated by addFootView. The same instance is kept so removeFootView can remove it
     * again.
     */
    private View loadView;
    private Context mContext;
    private TextView titleText;
    private ImageView back;
    private TextView noNews;


    /**
     * Spinner inside the footer. It is made visible when a load-more starts and the footer is
     * attached.
     */
    private ProgressBar loadMoreProgressbar;

    /**
     * Rows shown by the adapter. Created in onCreate and afterwards changed in place with clear
     * and addAll; the handler assigns it only in its null branch.
     */
    private List<HouseSearchData> list;
    private QueryResultAdapter queryResultAdapter;
    /**
     * Null until the first addReplaceData call; that null test is what makes the list set-up run
     * only once.
     */
    private MyListView listView;
    private List<String> imgs;
    /**
     *  刷新
     */
    boolean shuaxin = false;
    /**
     * Set when a scroll to the end starts the next page. It is cleared by addReplaceData or by the
     * handler's failure path.
     */
    boolean isLoadingMore = false;
    /**
     * True while the footer is attached, so the footer is never added or removed twice.
     */
    boolean isAddFootView = false;
    /**
     * Zero until the first successful page, so before then only the list.size() == 0 test lets
     * InitData send a request.
     */
    private int totalCount = 0;

    /**
     * Page index sent to the server as a string: 0 for a new query, raised by one per load-more,
     * lowered by one when that load fails.
     */
    private int pageNo = 0;

    private HouseSearchPage houseSearchPage;
    private HouseSearchData houseSearchData;

    /**
     * sort is assigned only here, so requests always carry an empty sort; sortType is set to DESC
     * or ASC by the sorting popup or by a returned result.
     */
    private String sort = "";
    private String sortType = "";
    private String keyword = "";
    private String priceBegin = "";
    private String priceEnd = "";
    private String source;
    /**
     * Stay dates read from the Intent and forwarded unchanged to the detail page.
     */
    private HotelDayBean start;
    private HotelDayBean end;


    //附近
    private RelativeLayout btnNear;
    /**
     * Rebuilt on every showPopScreen call; its buttons act on the fields that ScreenView rebinds
     * each time.
     */
    private PopupWindow ipopupwindowScreen;
    private RangeSeekBar seekbar2;
    private ImageView closeImg;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private TextView txt5;
    private TextView txt6;
    private Button btnReset;
    private Button btnConfirm;
    private LinearLayout popBgLlt;
    private RelativeLayout popBgRlt;
    private ImageView btnOK;
    // The filter popup's choice, which confirm makes the price range.
    private String maxStr;
    private String minStr;
    // 排序
    private RelativeLayout btnSeqencing;
    /**
     * Sorting popup, its adapter and its list, rebuilt on every showPopSorting call.
     */
    private PopupWindow ipopupwindowSorting;
    CasePopRightAdapter casePopRightAdapter;
    ListView lv_year;

    /**
     * Label showing the current sort choice.
     */
    private TextView txt_track;
    int type;
    /**
     * Two entries built in InitView; index 0 is smart sort and index 1 is low price first, and
     * SortItemClickListener relies on that order.
     */
    List<Track> track;
    /**
     * Screen height in pixels, divided by 16 and passed to CasePopRightAdapter.
     */
    int height;
    Intent i;
    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper; replies are dispatched on msg.what.
     */
    public Handler allNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A page that fails to load while loading more is given back: the flag and the footer
            // go and pageNo steps back, so the next scroll to the end asks for that page again.
            if (msg.what != HandlerValues.HOUSESEARCHSUCCESS && isLoadingMore) {
                isLoadingMore = false;
                pageNo--;
                removeFootView();
            }
            switch (msg.what) {
                // A timeout only shows a toast; the rows already shown stay.
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                // 当前网络质量差
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    noNews.setText("网络错误,请下拉刷新..");
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    if (null != listView) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Builds the list view if it was never built, so the error text sits over a
                    // list that can still be pulled to refresh.
                    addReplaceData();
                    // Comes after addReplaceData because that call re-adds the footer when fewer
                    // rows are held than totalCount.
                    removeFootView();
                    break;
                // These codes fall through to the same toast; the shown rows are kept and only the
                // empty-state text appears.
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    // 服务器 请求错误
                case 100:
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;
                case HandlerValues.HOUSESEARCHSUCCESS:
                    // The success code is expected to carry a HouseSearchPage in msg.obj.
                    houseSearchPage = (HouseSearchPage) msg.obj;
                    noNews.setVisibility(View.GONE);
                    // totalCount holds the item total reported by the server. addReplaceData and
                    // InitData both compare it with list.size(), so they gate the footer and
                    // paging on that number.
                    totalCount = houseSearchPage.getTotalElements();
                    // A forced refresh empties the rows before the new page arrives, so a new
                    // query replaces the rows rather than adding to them.
                    if (shuaxin) {
                        shuaxin = false;
                        list.clear();
                    }
                    // The footer is removed before rows are added; addReplaceData adds it again if
                    // rows are still missing.
                    if (isLoadingMore) {
                        removeFootView();
                    }
                    if (totalCount <= 0) {
                        linearLayout_loading_ptv.setVisibility(View.GONE);
                    }

                    if (null != listView) {
                        listView.setVisibility(View.VISIBLE);
                    }

                    // The first page replaces the rows and later pages append. With 25 results in
                    // pages of 10, the list holds 10, then 20, then 25; at 25 it equals
                    // totalCount, so the footer stays off and InitData sends nothing more.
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
                    // An empty result shows the empty-state text. Otherwise the adapter is built
                    // on first use or told that its data changed.
                    if (list != null && list.size() != 0) {
                        if (queryResultAdapter == null) {
                            addReplaceData();
                        } else {
                            queryResultAdapter.notifyDataSetChanged();
                        }
                    } else {
                        noNews.setVisibility(View.VISIBLE);
                        removeFootView();
                    }
                    if (!houseSearchPage.isLast()) {

                    }
                    break;
            }
        }
    };


    /**
     * Registered on the adapter in addReplaceData. Each event stores its row in houseSearchData,
     * but only events whose source is "convertView" open the detail page.
     */
    E_Listener rls = new E_Listener() {
        @Override
        public void demoEvent(E_Event e) {
            houseSearchData = (HouseSearchData) e.getObject();
            if (e.getSource().toString().equals("convertView")) {
                // 跳轉入住詳情頁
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
    protected void onCreate(Bundle savedInstanceState) {
        // list is created before InitView and InitData because InitData reads list.size() to
        // decide whether to send.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.query_result);
        linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
        // 其他初始化
        list = new ArrayList<HouseSearchData>();
        noNews = (TextView) findViewById(R.id.no_news_text);
        height = getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
        // 传入参数
        if (getIntent().getExtras() != null) {
            priceBegin = getIntent().getStringExtra("priceBegin");
            priceEnd = getIntent().getStringExtra("priceEnd");
            keyword = getIntent().getStringExtra("keyword");
            start = (HotelDayBean) getIntent().getSerializableExtra("start");
            end = (HotelDayBean) getIntent().getSerializableExtra("end");
        }
        InitView();
        InitData();
    }

    /**
     * Binds the title bar and the two filter buttons, then builds the two sorting entries with the
     * first one checked.
     */
    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("查询结果");
        btnNear = (RelativeLayout) findViewById(R.id.btn_near);
        btnNear.setOnClickListener(this);
        btnSeqencing = (RelativeLayout) findViewById(R.id.btn_seqencing);
        btnSeqencing.setOnClickListener(this);

        txt_track = (TextView) findViewById(R.id.txt_track);


        track = new ArrayList<>();
        Track t = new Track();
        t.setStr("智能排序");
        t.setCheck(true);
        track.add(t);
        Track t1 = new Track();
        t1.setStr("低价优先");
        track.add(t1);

    }


    /**
     * Sends one search built from keyword, the location and city in StaticValues, the price range,
     * sort, sortType and pageNo; the reply arrives in allNewsHandler. It is called from the main
     * thread and also from the worker threads of the refresh and load-more paths.
     */
    private void InitData() {
        // A request is sent on a forced refresh, when fewer rows are held than totalCount, or when
        // nothing is held yet.
        if (shuaxin || list.size() < totalCount || list.size() == 0) {
            String QuestEntety = RequestEntityFactory.getInstance().HouseSearchEntity(keyword, StaticValues.lat
                    , StaticValues.lng, priceBegin, priceEnd, sort, sortType, "" + pageNo, StaticValues.cityName);
            StartNetRequest(QuestEntety, ConnectionConstant.HOUSESEARCHREQUEST, allNewsHandler, mContext);
        }
    }

    /**
     * Needs list to be non-null. The first call builds the list view, adapter and listeners; every
     * call then clears isLoadingMore, adds the footer if rows are missing and refreshes the
     * adapter.
     */
    private void addReplaceData() {
        // 如果一直在第一次赋值,否则修改数据源
        if (listView == null) {

            listView = (MyListView) findViewById(R.id.message_listview);
            listView.setDividerHeight(3);

            queryResultAdapter = new QueryResultAdapter(mContext, list);

            // 隐藏加载框
            linearLayout_loading_ptv.setVisibility(View.GONE);

            // The footer is added before setAdapter; on platform versions before 4.4,
            // addFooterView cannot be called after setAdapter.
            if (list.size() < totalCount) {
                addFootView();
            }

            queryResultAdapter.addEListener(rls);
            listView.setAdapter(queryResultAdapter);
            // 设置自定义刷新事件
            listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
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
                        protected void onPostExecute(Void result) {
                            queryResultAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            StaticValues.isShowHeadLoadView = true;
                        };
                    }.execute(null, null, null);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // isShowHeadLoadView is a static flag: it is turned off on every scroll state
                    // change and back on when the first row is visible.
                    StaticValues.isShowHeadLoadView = false;

                    if (view.getFirstVisiblePosition() == 0) {
                        System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()" + view.getLastVisiblePosition());
                        StaticValues.isShowHeadLoadView = true;
                        view.setSelection(0);
                    }

                    // Reaching the last row starts the next page only once, while rows remain.
                    // isLoadingMore stays true until the reply arrives, page or failure, which
                    // stops repeated scroll events from firing duplicate requests.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && (list.size() < totalCount || list.size() == 0)) {
                        // 如果没有正在加载更多
                        if (!isLoadingMore) {
                            isLoadingMore = true;

                            if (isAddFootView) {
                                loadMoreProgressbar.setVisibility(View.VISIBLE);
                            }
                            // 上拉加载更多
                            new Thread() {
                                public void run() {
                                    pageNo++;
                                    InitData();
                                }
                            }.start();
                        }
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

        // Cleared on every call, including the call made by a successful reply, which lets the
        // next scroll to the end load again.
        isLoadingMore = false;

        // With totalCount 25 and 20 rows held, the footer is attached; with 25 rows held, it is
        // not.
        if (list.size() < totalCount) {
            addFootView();
        }
        queryResultAdapter.refresh();
    }

    // 底部加载更多按钮事件
    protected void addFootView() {
        if (!isAddFootView) {
            try {
                loadView = getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
                loadMoreProgressbar = (ProgressBar) loadView.findViewById(R.id.progressBar_loading);
                listView.addFooterView(loadView);
                // 已经被添加
                isAddFootView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 移除更多按钮
    protected void removeFootView() {
        // The flag is cleared only when the list reports that it removed the footer; listView is
        // set whenever the flag is true, because attaching a footer needs it.
        if (isAddFootView) {
            if (listView.removeFooterView(loadView)) {
                // 移除标记
                isAddFootView = false;
            }
        }
    }


    /**
     * On API 24 and above the popup height is set to the space below the anchor. With heightPixels
     * 1920 and an anchor bottom of 300, the popup is 1620 pixels tall. Below API 24 it is shown
     * with its own size.
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) { //7.0以上
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                ipopupwindowScreen.dismiss();
                break;
            case R.id.back:
                finish();
                break;
            // Choosing a band only records it: after txt2 and confirm, the request sends
            // priceBegin "151" and priceEnd "300".
            case R.id.txt1:
                txtReset();
                seekbar2.setValue(0, 150);
                seekbar2.setLeftProgressDescription("￥0");
                seekbar2.setRightProgressDescription("￥150");
                txt1.setBackgroundResource(R.color.txt_bg_color_un);
                minStr = "0";
                maxStr = "150";
                break;
            case R.id.txt2:
                txtReset();
                seekbar2.setValue(151, 300);
                seekbar2.setLeftProgressDescription("￥151");
                seekbar2.setRightProgressDescription("￥300");
                txt2.setBackgroundResource(R.color.txt_bg_color_un);
                minStr = "151";
                maxStr = "300";
                break;
            case R.id.txt3:
                txtReset();
                seekbar2.setValue(301, 450);
                seekbar2.setLeftProgressDescription("￥301");
                seekbar2.setRightProgressDescription("￥450");
                txt3.setBackgroundResource(R.color.txt_bg_color_un);
                minStr = "301";
                maxStr = "450";
                break;
            case R.id.txt4:
                txtReset();
                seekbar2.setValue(451, 600);
                seekbar2.setLeftProgressDescription("￥451");
                seekbar2.setRightProgressDescription("￥600");
                txt4.setBackgroundResource(R.color.txt_bg_color_un);
                minStr = "451";
                maxStr = "600";
                break;
            case R.id.txt5:
                txtReset();
                seekbar2.setValue(601, 1000);
                seekbar2.setLeftProgressDescription("￥601");
                seekbar2.setRightProgressDescription("￥1000");
                txt5.setBackgroundResource(R.color.txt_bg_color_un);
                minStr = "601";
                maxStr = "1000";
                break;
            case R.id.txt6:
                txtReset();
                // The top price band sends an open upper bound: maxStr is empty and minStr is
                // 1000, while the seek bar shows 1000 to 1000.
                seekbar2.setValue(1000, 1000);
                seekbar2.setLeftProgressDescription("￥1000");
                seekbar2.setRightProgressDescription("￥1000");
                txt6.setBackgroundResource(R.color.txt_bg_color_un);
                minStr = "1000";
                maxStr = "";
                break;
            // Reset puts the popup back to 0 to 1000 and clears the highlights without sending a
            // query.
            case R.id.reset_btn:
                txtReset();
               seekbar2.setValue(0, 1000);
                seekbar2.setLeftProgressDescription("￥0");
                seekbar2.setRightProgressDescription("￥1000");
                minStr = "0";
                maxStr = "1000";
                break;
            // Confirm makes the popup's choice the price range and restarts from page 0 with
            // shuaxin set, so the new range replaces the current rows rather than adding to them.
            case R.id.confirm_btn:
                priceBegin = minStr;
                priceEnd = maxStr;
                shuaxin = true;
                pageNo = 0;
                InitData();
                ipopupwindowScreen.dismiss();
                break;
            case R.id.btn_near:
                showPopScreen(v);
                break;
            case R.id.btn_seqencing:
                // The sorting labels are written again before the popup opens; the check marks set
                // by earlier choices are kept.
                type = 1;
                track.get(0).setStr("智能排序");
                track.get(1).setStr("低价优先");
                showPopSorting(v);
                break;
            default:
                break;
        }
    }

    /**
     * Changes the whole window's alpha through its layout attributes; mContext is this activity,
     * so the cast holds.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((QueryResultActivity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((QueryResultActivity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * Inflates a new sorting popup each time over the shared track list, so a check changed in
     * onItemClick shows the next time it opens.
     */
    public void showPopSorting(View v) {
        View popupwindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_for_sorting, null);

        lv_year = (ListView) popupwindow.findViewById(R.id.lv_year);

        popBgLlt = (LinearLayout) popupwindow.findViewById(R.id.llt_pop_bg);
        popBgLlt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ipopupwindowSorting.dismiss();
            }
        });

        casePopRightAdapter = new CasePopRightAdapter(mContext, track, height / 16);
        lv_year.setAdapter(casePopRightAdapter);

        ipopupwindowSorting = new PopupWindow(popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable is set together with outside touch so that a tap outside the popup
        // dismisses it.
        ipopupwindowSorting.setBackgroundDrawable(new BitmapDrawable());
        ipopupwindowSorting.setOutsideTouchable(true);
        ipopupwindowSorting.setFocusable(true);
        // getWidth returns the MATCH_PARENT value -1 given above, so xPos is 1 / 2, which is 0 in
        // integer division.
        int xPos = -ipopupwindowSorting.getWidth() / 2;

        lv_year.setOnItemClickListener(new SortItemClickListener());

        showAsDropDown(ipopupwindowSorting, v, xPos, 4);
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        try {
            Resources resource = getApplication().getResources();
            int resourceId = resource.getIdentifier("status_bar_height", "dimen", "Android");
            if (resourceId != 0) {
                return resource.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public void showPopScreen(View v) {
        View popupwindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_for_screen, null);
        // ScreenView runs first so that seekbar2 and the band views are bound to this popup before
        // anything uses them.
        ScreenView(popupwindow);
        // Opening the filter popup sets its choice back to 0 to 1000, matching the seek bar that
        // ScreenView has just reset. The price range itself changes only on confirm, so closing
        // the popup keeps the range of the rows shown.
        minStr = "0";
        maxStr = "1000";
        ipopupwindowScreen = new PopupWindow(popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ipopupwindowScreen.setBackgroundDrawable(new BitmapDrawable());
        ipopupwindowScreen.setOutsideTouchable(true);
        // With clipping off, the popup may extend beyond the screen edges.
        ipopupwindowScreen.setClippingEnabled(false);
        ipopupwindowScreen.setFocusable(true);
        int xPos = -ipopupwindowScreen.getWidth() / 2;
        showAsDropDown(ipopupwindowScreen, v, xPos, 4);
    }

    /**
     * Binds the popup's views to the activity fields and makes this activity their click listener,
     * so onClick handles the popup's ids. Because it runs for each new popup, the fields always
     * point at the latest one.
     */
    public void ScreenView(View popupwindow) {
        closeImg = (ImageView) popupwindow.findViewById(R.id.img_close);
        closeImg.setOnClickListener(this);

        txt1 = (TextView) popupwindow.findViewById(R.id.txt1);
        txt2 = (TextView) popupwindow.findViewById(R.id.txt2);
        txt3 = (TextView) popupwindow.findViewById(R.id.txt3);
        txt4 = (TextView) popupwindow.findViewById(R.id.txt4);
        txt5 = (TextView) popupwindow.findViewById(R.id.txt5);
        txt6 = (TextView) popupwindow.findViewById(R.id.txt6);

        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);
        txt6.setOnClickListener(this);

        btnReset = (Button) popupwindow.findViewById(R.id.reset_btn);
        btnReset.setOnClickListener(this);
        btnConfirm = (Button) popupwindow.findViewById(R.id.confirm_btn);
        btnConfirm.setOnClickListener(this);

        popBgLlt = (LinearLayout) popupwindow.findViewById(R.id.llt_pop_bg);
        // Tapping the popup's background area closes it without applying the choice.
        popBgLlt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ipopupwindowScreen.dismiss();
            }
        });
        seekbar2 = (RangeSeekBar) popupwindow.findViewById(R.id.seekbar2);
        seekbar2.setValue(0, 1000);
        seekbar2.setLeftProgressDescription("￥" + 0);
        seekbar2.setRightProgressDescription("￥" + 1000);//范围

        seekbar2.setOnRangeChangedListener(new com.ralnolix.cn.ui.uicomponent.RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(com.ralnolix.cn.ui.uicomponent.RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only drags by the user update the labels and the popup's choice. Changes from
                // setValue in the band buttons already set the prices themselves. Fractions are
                // dropped by the int cast, so 150.9 becomes "150".
                if (isFromUser) {
                    seekbar2.setLeftProgressDescription("￥" + (int) min);
                    seekbar2.setRightProgressDescription("￥" +(int)max);
                    minStr = "" + (int) min;
                    maxStr = "" + (int) max;
                }
            }

            @Override
            public void onStartTrackingTouch(com.ralnolix.cn.ui.uicomponent.RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(com.ralnolix.cn.ui.uicomponent.RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    /**
     * Clears the highlight on all six price bands; each band click calls it first, so only one
     * band shows as selected.
     */
    public void txtReset() {
        txt1.setBackgroundResource(R.color.txt_bg_color);
        txt2.setBackgroundResource(R.color.txt_bg_color);
        txt3.setBackgroundResource(R.color.txt_bg_color);
        txt4.setBackgroundResource(R.color.txt_bg_color);
        txt5.setBackgroundResource(R.color.txt_bg_color);
        txt6.setBackgroundResource(R.color.txt_bg_color);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 666:
                pageNo = 0;
                shuaxin = true;
                priceBegin = data.getStringExtra("minStr");
                priceEnd = data.getStringExtra("maxStr");
                InitData();
                break;
            case 777:
                pageNo = 0;
                shuaxin = true;
                sortType = data.getExtras().getString("sortType");
                InitData();
                break;
            case 888:
                shuaxin = true;
                pageNo = 0;
                InitData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The clicked position is an index into track. Position 0 sends DESC and position 1 sends ASC;
     * both move the check mark, update the label and restart from page 0.
     */
    class SortItemClickListener implements AdapterView.OnItemClickListener {

        public SortItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            /**
             * 排序的选择
             */
            switch (position) {
                case 0:
                    shuaxin = true;
                    pageNo = 0;
                    track.get(0).setCheck(true);
                    track.get(1).setCheck(false);
                    sortType = "DESC";
                    txt_track.setText("智能排序");
                    InitData();
                    break;
                case 1:
                    shuaxin = true;
                    track.get(1).setCheck(true);
                    track.get(0).setCheck(false);
                    txt_track.setText("低价优先");
                    pageNo = 0;
                    sortType = "ASC";
                    InitData();
                    break;
            }
            // The popup is dismissed for any position, including positions with no case.
            ipopupwindowSorting.dismiss();
        }
    }


    /**
     * One row of the sorting popup: a label and whether it is the current choice. Only one entry
     * should be checked at a time. Static, so SortActivity builds the same rows for the same adapter.
     */
    public static class Track {
        String str;
        /**
         * Defaults to false, so only the entry that InitView checks starts out selected.
         */
        boolean isCheck = false;

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

    }

}
