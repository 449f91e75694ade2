/*
 * Shows a cash-flow record list grouped into date sections, with pull-to-refresh, a load-more
 * footer and a "PUSH" broadcast that plays the notification sound. Result messages reach
 * allNewsHandler. On success it appends PinnedSectionBean rows to pinnedSectionBeanList, then
 * addReplaceData builds the list view and adapter on first use. The flags shuaxin, isLoadingMore
 * and isAddFootView, together with pageNo, are shared by the handler, the scroll and refresh
 * listeners and the receiver. They are always set before InitData is called. The receiver is
 * registered per view in onCreateView and unregistered in onDestroyView.
 */
package com.ralnolix.cn.ui.area;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.response.cashflow.CashFlowData;
import com.ralnolix.cn.logic.response.cashflow.CashFlowDataResponse;
import com.ralnolix.cn.logic.response.cashflow.CashFlowResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.main.CashFlowAdapter;
import com.ralnolix.cn.ui.main.CashFlowDetailActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.ui.uicomponent.pinnedsectionrefreshlistview.PinnedSectionBean;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.MyLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CashFlowFragment extends Fragment {

    /**
     * When true, the next success message clears all rows before appending the new page. Push and
     * pull-to-refresh set it, and load-more clears it.
     */
    boolean shuaxin = false;
    /**
     * Starts true, so reaching the list end does nothing until addReplaceData finds more than 15
     * rows. It goes true again when a load-more starts, and a success message then removes the
     * footer.
     */
    boolean isLoadingMore = true;
    /**
     * Keeps the load-more footer from being added twice. Only a removal that succeeds resets it.
     */
    boolean isAddFootView = false;

    TextView tvMessageBox;
    MyListView listView;
    /**
     * Rows shared with the adapter. They are changed in place, so notifyDataSetChanged or refresh
     * shows the changes.
     */
    private List<PinnedSectionBean> pinnedSectionBeanList;
    private List<CashFlowData> list;
    private List<CashFlowData> printList;
    private LinearLayout linearLayout_loading_ptv;
    private ProgressBar loadMoreProgressbar;
    private View loadView;
    private View rootView;
    private CashFlowData cashFlowData;
    private ImageView back;
    private TextView title;
    private TextView noNews;
    private ProgressActivity progressActivity;
    private CashFlowAdapter cashFlowAdapter;
    private CashFlowDataResponse cashFlowDataResponse;
    private CashFlowResponse cashFlowResponse;
    private ScrollView scrollView;
    /**
     * Holds the number of records in the last received page, not in the whole list.
     */
    private int totalCount = 0;
    /**
     * Reset to 1 by refresh and push. Load-more increments it.
     */
    private int pageNo = 1;
    private final String ACTION_NAME = "PUSH";
    Intent detailIntent;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cash_flow, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        CashFlowFragment.this.getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Created once and kept across view re-creation. The handler dismisses its dialog on every
        // message.
        if (progressActivity == null) {
            progressActivity = new ProgressActivity();
        }
        mContext = getActivity();
        list = new ArrayList<CashFlowData>();
        // A new view gets its own list view, adapter and footer; the old view's rows are dropped.
        listView = null;
        cashFlowAdapter = null;
        isAddFootView = false;
        if (pinnedSectionBeanList == null) {
            pinnedSectionBeanList = new ArrayList<PinnedSectionBean>();
        } else {
            pinnedSectionBeanList.clear();
        }
        InitView();
        InitData();
        // Runs once for each created view, matching the single unregister in onDestroyView.
        registerBoradcastReceiver();
        return rootView;
    }



    /**
     * Callers set shuaxin and pageNo before calling this.
     */
    private void InitData() {
        MyLog.d("Debug", "--------------66666666666");
    }


    /**
     * The loading layout stays visible until addReplaceData runs, an empty page arrives or FAIL is
     * received.
     */
    public void InitView() {
        back = (ImageView) rootView.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        title = (TextView) rootView.findViewById(R.id.title);
        title.setText("收款记录");
        noNews = (TextView) rootView.findViewById(R.id.no_news_text);
        noNews.setVisibility(View.GONE);
        linearLayout_loading_ptv = (LinearLayout) rootView.findViewById(R.id.linearLayout_loading_ptv);

    }

    /**
     * Created on the main thread, so messages are handled there and may touch views. Every message
     * dismisses the progress dialog before the switch.
     */
    public Handler allNewsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressActivity.DismissDialog();
            switch (msg.what) {
                case HandlerValues.NETWORK_ERROR: {
                    ToastManager.NetWorkErrorToast(mContext);
                    // Shows whatever rows are already held, building the list view if needed, and
                    // drops the footer.
                    addReplaceData();
                    removeFootView();
                }
                break;
                case HandlerValues.NETWORK_TIMEOUT_ERROR: {
                    ToastManager.TimeutToast(mContext);
                }
                break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR: {
                    ToastManager.ErrorRequestToast(mContext);
                }
                break;

                // For example, 20 rows are held and a load-more page of 10 arrives. shuaxin is
                // false, so the rows are kept and the footer is removed. Sections for the 10 are
                // built against the last held record, and addReplaceData sees 30 rows, re-enables
                // load-more and re-adds the footer.
                case HandlerValues.GETTRADLISTESUCCESS: {
                    cashFlowResponse = (CashFlowResponse) msg.obj;
                    noNews.setVisibility(View.GONE);
                    if (shuaxin) {
                        pinnedSectionBeanList.clear();
                    }
                    totalCount = cashFlowResponse.getData().size();
                    if (isLoadingMore) {
                        removeFootView();
                    }

                    if (totalCount <= 0) {
                        linearLayout_loading_ptv.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }

                    if (pinnedSectionBeanList != null) {
                        ///跟列表当前最后一条日期相比较
                        if (pinnedSectionBeanList.size() > 0) {
                            System.out.println(pinnedSectionBeanList.get(pinnedSectionBeanList.size() - 1).getCashFlowData().getDdCreateDate());
                            pinnedSectionBeanList.addAll(PinnedSectionBean.getData(cashFlowResponse.getData(), pinnedSectionBeanList.get(pinnedSectionBeanList.size() - 1).getCashFlowData()));
                        } else {
                            pinnedSectionBeanList.addAll(PinnedSectionBean.getData(cashFlowResponse.getData(), null));
                        }
                        // After this call cashFlowAdapter is set, so the later check normally goes
                        // to notifyDataSetChanged.
                        addReplaceData();
                    }else {
                        //PinnedSectionBeans中重新设置日期值
                        pinnedSectionBeanList = PinnedSectionBean.getData(cashFlowResponse.getData(), null);
                    }

                    // An empty result removes the footer and returns without touching the adapter.
                    if (pinnedSectionBeanList == null || pinnedSectionBeanList.size() == 0) {
                        removeFootView();
                        return;
                    } else {
                        if (cashFlowAdapter == null) {
                            addReplaceData();
                        } else {
                            cashFlowAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
                // The server reported no data, so the empty-state text replaces the loading view.
                case HandlerValues.FAIL:

                    removeFootView();
                    noNews.setVisibility(View.VISIBLE);
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * The adapter calls this when a row is tapped, passing that row's CashFlowData. The detail
     * screen receives the record's t01id under the key "t01id".
     */
    E_Listener eventListener = new E_Listener() {

        @Override
        public void demoEvent(E_Event event) {
            cashFlowData = (CashFlowData) event.getObject();
            detailIntent = new Intent();
            detailIntent.setClass(mContext, CashFlowDetailActivity.class);
            detailIntent.putExtra("t01id", cashFlowData.getT01id());
            startActivity(detailIntent);
            System.out.println(cashFlowData.getT01id());
        }
    };


    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        // 注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onCreateView, so each view registers it once and releases it here.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 实现广播的onReceive方法
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ACTION_NAME)) {
                Bundle bundle = intent.getExtras();
                String json = bundle.getString("json");
                Gson gson = new Gson();
                cashFlowDataResponse = gson.fromJson(json, CashFlowDataResponse.class);
                printList = new ArrayList<CashFlowData>();
                printList.add(cashFlowDataResponse.getData());
                shuaxin = true;
                pageNo = 1;
                InitData();
                try {
                    // The sound is played after the refresh flags are set. An IOException from
                    // playback is only logged, so the refresh state is kept.
                    soundRing(mContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * The first call finds the list view, attaches a new adapter and installs the refresh and
     * scroll listeners. Later calls only update the footer state and refresh the adapter.
     */
    private void addReplaceData() {
        //通知列表刷新
        if (listView == null) {

            System.out.println("size()=" + pinnedSectionBeanList.size());
            listView = (MyListView) rootView.findViewById(R.id.cash_flow_listview);
            cashFlowAdapter = new CashFlowAdapter(mContext, pinnedSectionBeanList);
            linearLayout_loading_ptv.setVisibility(View.GONE);

            cashFlowAdapter.addEListener(eventListener);
            listView.setAdapter(cashFlowAdapter);

            listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
                public void onRefresh() {
                    // doInBackground waits one second and sets the refresh flags off the main
                    // thread. onPostExecute then runs on the main thread to redraw and close the
                    // refresh header.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shuaxin = true;
                            pageNo = 1;
                            InitData();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            cashFlowAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            StaticValues.isShowHeadLoadView = true;
                        }

                    }.execute(null, null, null);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }

                // The header loading view may show only while the first item is visible. In that
                // case the list snaps back to position 0.
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    StaticValues.isShowHeadLoadView = false;
                    if (view.getFirstVisiblePosition() == 0) {
                        StaticValues.isShowHeadLoadView = true;
                        view.setSelection(0);//回到第一项
                    }

                    // getCount includes header and footer views, so this is true once the footer
                    // or last row is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        System.out.println("isLoadingMore=" + isLoadingMore);
                        // Blocks repeated triggers while scrolling at the end. Only addReplaceData
                        // sets it back to false.
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // pageNo is incremented on this background thread, and shuaxin is
                            // cleared so the next page is appended rather than replacing the rows.
                            new Thread() {
                                @Override
                                public void run() {
                                    shuaxin = false;
                                    pageNo = pageNo + 1;
                                    InitData();

                                }
                            }.start();
                        }
                    }
                }
            });

        }
        // More than 15 rows enables paging. With 16 rows the footer is added and isLoadingMore
        // becomes false, while with 15 rows there is no footer and reaching the end loads nothing.
        if (pinnedSectionBeanList.size() > 15) {
            isLoadingMore = false;
            addFootView();
        }
        cashFlowAdapter.refresh();
    }

    /**
     * 添加页尾加载动画以及文字信息
     */

    protected void addFootView() {
        // Needs listView to be set and mContext to be an Activity for the cast. If inflating or
        // adding fails, the error is logged and the flag stays false, so a later call tries again.
        if (isAddFootView == false) {
            try {
                loadView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
                tvMessageBox = (TextView) loadView.findViewById(R.id.tvMessageBox);
                loadMoreProgressbar = (ProgressBar) loadView.findViewById(R.id.progressBar_loading);
                listView.addFooterView(loadView);//加载进度条
                isAddFootView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除页尾加载动画以及文字信息
     */

    protected void removeFootView() {
        // The flag is cleared only when the list view confirms the footer was removed.
        if (isAddFootView) {
            boolean result = listView.removeFooterView(loadView);
            if (result) {
                isAddFootView = false;
            }
        }
    }

    /**
     * 响铃
     */

    private void soundRing(Context context) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        // Each call makes a new player and prepares the default notification sound synchronously
        // before starting it.
        MediaPlayer mp = new MediaPlayer();
        mp.reset();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mp.setDataSource(context, uri);
        mp.prepare();
        mp.start();
    }
}
