/*
 * Lists messages of one type, taken from the "type" extra, a page at a time. InitData and ReadData
 * send requests through ProgressActivity's StartNetRequest, and every reply arrives in
 * allNewsHandler. State shared across these steps: list, totalCount, pageNo, shuaxin (a refresh is
 * pending) and isLoadingMore (a next-page request is in flight). On the first reply,
 * addReplaceData builds the list view, adapter, pull-to-refresh and scroll listeners.
 * Pull-to-refresh resets pageNo to 0; scrolling to the bottom advances it. Tapping a message opens
 * a screen chosen by its type and, if it is unread, sends a read request whose reply marks it
 * read.
 */
package com.ralnolix.cn.ui.my.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.my.message.MessageData;
import com.ralnolix.cn.logic.response.my.message.MessagePage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.my.coupon.CouponActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.ui.uicomponent.MyListView.OnRefreshListener;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends ProgressActivity implements OnClickListener {

    private ImageView back, btnOK;
    private TextView titleText;
    private Context mContext;
    private MyListView listView;
    private MessageAdapter messageAdapter;
    private List<MessageData> list;
    private MessagePage messagePage;
    private MessageData messageData;
    private TextView noNews;

    /**
     * Read from the intent extras; passed to every page request and to the adapter.
     */
    String type;
    private String source;
    private LinearLayout linearLayout_loading_ptv;
    /**
     * Set by pull-to-refresh and by onActivityResult; the next page reply clears it and empties
     * list before adding.
     */
    boolean shuaxin = false;

    /**
     * True from a bottom-of-list page request until addReplaceData or a failed reply resets it,
     * blocking duplicate requests.
     */
    boolean isLoadingMore = false;

    private View loadView;

    /**
     * Tracks whether loadView is attached as the list footer, so it is never added twice or
     * removed when absent.
     */
    boolean isAddFootView = false;

    private ProgressBar loadMoreProgressbar;

    /**
     * Total number of messages on all pages, taken from the last successful page reply.
     */
    private int totalCount = 0;
    /**
     * Page index sent with each request, starting at 0.
     */
    private int pageNo = 0;
    Intent i;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.message_list);

        linearLayout_loading_ptv = (LinearLayout) this.findViewById(R.id.linearLayout_loading_ptv);
        list = new ArrayList<MessageData>();
        noNews = (TextView) findViewById(R.id.no_news_text);
        //获取传递值
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
        }

        InitView();
        InitData(type);
    }

    /**
     * Sets the title from type: "order" and "sys" each get their own title, and any other value
     * leaves the layout's title.
     */
    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        //表头
        titleText = (TextView) findViewById(R.id.title);
        if (type.equals("order")) {
            titleText.setText("订单消息");
        } else if (type.equals("sys")) {
            titleText.setText("系统消息");
        }
    }

    private void InitData(String type) {
        // Fetches only on a refresh, on an empty list, or while list.size() is below totalCount,
        // the number of items on all pages.
        if (shuaxin || list.size() < totalCount || list.size() == 0) {

            // The page index is sent as a string together with the message type.
            String parameter = RequestEntityFactory.getInstance().MessageEntity(pageNo + "", type);
            StartNetRequest(parameter, ConnectionConstant.MESSAGEREQUEST, allNewsHandler, mContext);
        }
    }

    /**
     * Marks one message read on the server; the reply comes to allNewsHandler as
     * MESSAGEREADSSUCCESS.
     */
    public void ReadData(String id) {
        String parameter = RequestEntityFactory.getInstance().MessageReadEntity(id);
        StartNetRequest(parameter, ConnectionConstant.MESSAGEREADREQUEST, allNewsHandler, mContext);
    }

    /**
     * Created while the activity is constructed on the main thread, so replies are handled on the
     * UI thread even when a request started on a worker thread.
     */
    public Handler allNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Every reply, success or failure, hides the loading view and the progress dialog.
            linearLayout_loading_ptv.setVisibility(View.GONE);
            DismissDialog();
            // A failed load-more steps back to the page it asked for, so reaching the end asks again.
            if (msg.what != HandlerValues.MESSAGESSUCCESS && msg.what != HandlerValues.MESSAGEREADSSUCCESS && isLoadingMore && !shuaxin) {
                isLoadingMore = false;
                pageNo--;
                removeFootView();
            }
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    // Shows the error text and still calls addReplaceData, so the list view and
                    // its pull-to-refresh listener exist even when no data has loaded.
                    noNews.setVisibility(View.VISIBLE);
                    noNews.setText("网络错误,请下拉刷新..");
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    addReplaceData();
                    removeFootView();
                    break;
                case HandlerValues.MESSAGESSUCCESS:
                    messagePage = (MessagePage) msg.obj;
                    noNews.setVisibility(View.GONE);
                    // Stored before merging, so addReplaceData judges the footer against the new
                    // total.
                    totalCount = messagePage.getTotalElements();

                    if (shuaxin) {
                        shuaxin = false;
                        list.clear();
                    }

                    if (isLoadingMore) {
                        removeFootView();
                    }

                    if (totalCount > 0) {

                    } else {
                        linearLayout_loading_ptv.setVisibility(View.GONE);
                    }

                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }


                    // A first page replaces the list, and later pages append. For example, if
                    // totalCount is 25 and pages hold 10, page 0 leaves 10 items with a footer,
                    // page 1 leaves 20, and page 2 leaves 25 and no footer.
                    if (messagePage.isFirst()) {
                        if (list != null) {
                            list.clear();
                            list.addAll(messagePage.getContent());
                            addReplaceData();
                        } else {
                            list = messagePage.getContent();
                        }
                    } else {
                        if (list != null) {
                            list.addAll(messagePage.getContent());
                            addReplaceData();
                        }
                    }

                    // An empty result shows the no-messages text instead of a footer.
                    if (list == null || list.size() == 0) {
                        noNews.setVisibility(View.VISIBLE);
                        removeFootView();
                    } else {
                        if (messageAdapter == null) {
                            addReplaceData();
                        } else
                            messageAdapter.notifyDataSetChanged();
                    }
                    if (!messagePage.isLast()) {
                    }
                    break;
                case 100:
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;
                case HandlerValues.UNKNOWNERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;
                case HandlerValues.HTTPERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;

                case HandlerValues.MESSAGEREADSSUCCESS:
                    messageData = (MessageData) msg.obj;
                    // Marks every entry whose id matches the reply's id as read, then redraws the
                    // adapter from list.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(messageData.getId())) {
                            list.get(i).setRead(true);
                        }
                    }
                    // messageAdapter is only created in addReplaceData, so this assumes the
                    // list has been shown before a read reply arrives.
                    messageAdapter.refresh(list);
                    break;
            }
        }
    };

    /**
     * On the first call it looks up the list view, creates the adapter around list and attaches
     * the listeners. On every call it clears isLoadingMore, adds the footer while list.size() is
     * below totalCount, and refreshes the adapter.
     */
    private void addReplaceData() {
        // listview没有创建的时候
        if (listView == null) {
            listView = (MyListView) findViewById(R.id.message_listview);
            listView.setDividerHeight(3);
            // The adapter is given the list object itself, so later changes to list show on the
            // next refresh.
            messageAdapter = new MessageAdapter(mContext, list, type);
            linearLayout_loading_ptv.setVisibility(View.GONE);
            if (list.size() < totalCount) {
                addFootView();
            }

            messageAdapter.addEListener(messageEventListener);

            listView.setAdapter(messageAdapter);

            listView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Waits one second on a background thread, then resets to page 0 with shuaxin
                    // set and sends the request. onPostExecute runs on the UI thread and ends the
                    // pull animation; the data itself arrives later in allNewsHandler.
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
                            InitData(type);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // 如果调用了在此通知界面更新
                            messageAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            StaticValues.isShowHeadLoadView = true;
                        }
                    }.execute(null, null, null);
                }
            });

            listView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The flag is false while scrolling, except when the first row is visible:
                    // then it is set true and the list snaps to the top.
                    StaticValues.isShowHeadLoadView = false;
                    if (view.getFirstVisiblePosition() == 0) {
                        System.out.println("aaaaaaaaaaaaaaaaaa" + "+view.getLastVisiblePosition()"
                                + view.getLastVisiblePosition());
                        StaticValues.isShowHeadLoadView = true;
                        view.setSelection(0);
                    }


                    // Reaching the last row, footer included, asks for the next page. The flag
                    // blocks repeat requests until addReplaceData or a failed reply clears it.
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && isLoadingMore == false && (list.size() < totalCount || list.size() == 0)) {
                        isLoadingMore = true;
                        if (isAddFootView) {
                            loadMoreProgressbar.setVisibility(View.VISIBLE);
                        }

                        // Runs on a worker thread; only the request is sent from here, and the
                        // reply is handled on the UI thread.
                        new Thread() {
                            @Override
                            public void run() {
                                // pageNo is advanced before InitData, which sends the request
                                // since rows remain.
                                pageNo++;
                                InitData(type);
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

        isLoadingMore = false;

        if (list.size() < totalCount) {
            addFootView();
        }
        messageAdapter.refresh();
    }

    /**
     * Inflates and attaches the footer only once. isAddFootView is set after a successful add, so
     * an exception leaves it false and a later call tries again.
     */
    protected void addFootView() {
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

    /**
     * Clears the flag only when the list view reports that it removed the footer.
     */
    protected void removeFootView() {
        if (isAddFootView) {
            if (listView.removeFooterView(loadView)) {
                isAddFootView = false;
            }
        }
    }

    /**
     * Called by the adapter when a message is tapped. It opens a screen by message type: "order"
     * opens the order detail for the order number in value, "webview" parses value, and "coupon"
     * opens coupons. Any other type opens nothing.
     */
    E_Listener messageEventListener = new E_Listener() {

        @Override
        public void demoEvent(E_Event e) {

            messageData = (MessageData) e.getObject();

            e.getSource();
            e.getSource().toString();

            // OrderDetailActivity gets type 1 and the message value as orderNo.
            if (messageData.getType().equals("order")) {
                i = new Intent();
                i.setClass(mContext, OrderDetailActivity.class);
                i.putExtra("type", 1);
                i.putExtra("orderNo", messageData.getValue());
                startActivity(i);
            } else if (messageData.getType().equals("webview")) {
                String url = messageData.getValue();
                if(!url.equals("")){
                    // indexOf(...) == 0 tests for the prefix, and substring keeps the rest: a web
                    // value becomes WebViewActivity's urlStr, and a house value followed by 42
                    // gives house id "42" for ReserveDetailActivity. Values with neither prefix,
                    // or empty, open nothing.
                    if(url.indexOf("aiyominshuku://web?target=") == 0){
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtra("urlStr", url.substring("aiyominshuku://web?target=".length(), url.length()));
                        startActivity(i);
                    }else if(url.indexOf("aiyominshuku://house?id=") == 0){
                        HouseSearchData hsData = new HouseSearchData();
                        hsData.setId(url.substring("aiyominshuku://house?id=".length(), url.length()));
                        Intent i = new Intent();
                        i.setClass(mContext,ReserveDetailActivity.class);
                        i.putExtra("houseSearchData", hsData);
                        startActivity(i);
                    }
                }
            } else if (messageData.getType().equals("coupon")) {
                i = new Intent();
                i.setClass(mContext, CouponActivity.class);
                startActivity(i);
            }

            // The read request goes out after the new screen starts, and only for unread messages.
            if (!messageData.isRead()) {
                ReadData(messageData.getId());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 888:
                shuaxin = true;
                pageNo = 0;
                InitData(type);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
