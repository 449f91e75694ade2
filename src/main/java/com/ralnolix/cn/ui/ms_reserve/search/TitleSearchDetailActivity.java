/*
 * Shows search results for a keyword in two tabs, one listing houses and one listing places, and
 * fetches them page by page from the server. The keyword arrives in the "keyword" intent extra or
 * is typed into the search box. InitData builds a request for the tab chosen by soure, and replies
 * arrive in allNewsHandler, which merges each page into that tab's list and calls addReplaceData.
 * addReplaceData builds each tab's list view, adapter, pull-to-refresh and scroll listeners on
 * first use, then shows or hides a "load more" footer. Both tabs share isLoadingMore,
 * isAddFootView, loadView and noNews, and the footer methods pick a list by soure at the time of
 * the call.
 */
package com.ralnolix.cn.ui.ms_reserve.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.area.AreaAdapter;
import com.ralnolix.cn.ui.ms_reserve.QueryResultAdapter;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

/**   
* @Description: 搜索主界面
*/
public class TitleSearchDetailActivity extends ProgressActivity implements View.OnClickListener, TextView.OnEditorActionListener{
	private ImageView back;
	private QueryResultAdapter queryResultAdapter;
	private MyListView queryListView;
	private AreaAdapter areaAdapter;
	private MyListView areaListView;
	private LinearLayout linearLayout_loading_ptv;
	private TextView noNews;
	private Context mContext;
	private EditText searchEdit;
	private RelativeLayout msReserveRlt;
	/** 加载更多视图 */
	private View loadView;
	/** 加载更多进度条 */
	private ProgressBar loadMoreProgressbar;
	/**
	 * Header that switches to the places tab; msReserveRlt is the header for the houses tab.
	 */
	private RelativeLayout areaRlt;
	/**
	 * Indicators under the two tab headers; onClick makes one VISIBLE and the other INVISIBLE.
	 */
	private View msView;
	private View areaView;
	private RelativeLayout msReserveListRlt;
	private RelativeLayout areaListRlt;
	// 来源soure 1为民宿 2为地点
	private int soure = 1; 
	
	/**
	 * Set when a tab must restart from its first page; the next reply for that tab clears the flag
	 * and empties the old rows.
	 */
	boolean areaShuaxin = false;
	boolean queryShuaxin = false;
	/** 当前页码，为0时加载新的数据，否则加载更多数据 */
	private int pageNo = 0;
	/**
	 * Page number for the places tab, kept apart from pageNo; reset to 0 by refresh, search and
	 * tab switch, and raised by one per bottom scroll.
	 */
	private int areaPageNo= 0;
	/**是否在加载更多数据*/
	boolean isLoadingMore = false;
	/**是否添加更多数据底部视图*/
	boolean isAddFootView = false;
	//存放民宿list数据集
	private List<HouseSearchData> houseSearchDataList;
	private HouseSearchPage houseSearchPage;
	private HouseSearchData houseSearchData;
	//存放地点list数据集
	private List<AreaData> areaDataList;
	private AreaPage areaPage;
	private AreaData areaData;
	//搜索关键字
	private String keyword;
	/**
	 * Both totals stay 0 until the first reply, so before then only the empty-list check in
	 * InitData lets a request go out.
	 */
	private int areaTotalCount = 0;
	private int queryTotalCount = 0;
	//图片集合
	private List<String> imgs;
	/**
	 * The two lists are created before InitData runs, because InitData reads their sizes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_title_detail);
		mContext = this;
		// Keeps the soft keyboard hidden when the screen opens, so results are not covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		areaDataList = new ArrayList<AreaData>();
		houseSearchDataList = new ArrayList<HouseSearchData>();
		if(getIntent().getExtras()!=null){
			keyword = getIntent().getExtras().getString("keyword");
		}
		// InitView must come first, since InitData reads the search box text for its request.
		InitView();
		InitData();

	}

	/**
	 * Binds views and registers this activity for clicks on back and both tab headers and for
	 * editor actions on the search box. The keyword is put into the box so the first request
	 * searches for it. List views are not looked up here; addReplaceData does that on the first
	 * reply.
	 */
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		noNews = (TextView) findViewById(R.id.no_news_text);
		// 民宿
		msReserveRlt = (RelativeLayout) findViewById(R.id.rlt_msreserve);
		msReserveRlt.setOnClickListener(this);
		// 地点
		areaRlt = (RelativeLayout) findViewById(R.id.rlt_area);
		areaRlt.setOnClickListener(this);
		msReserveListRlt = (RelativeLayout)findViewById(R.id.rlt_list_msreserve);
		areaListRlt = (RelativeLayout)findViewById(R.id.rlt_list_area);
		msView = findViewById(R.id.ms_view);
		areaView = findViewById(R.id.area_view);
		searchEdit = (EditText) findViewById(R.id.edt_search);
		searchEdit.setText(keyword);
		searchEdit.setOnEditorActionListener(this);
	}
	
	/**
	 * Sends at most one request, for the current tab. Example: on first open soure is 1 and the
	 * house list is empty, so a house request for page 0 goes out.
	 */
	private void InitData(){

		// Only the active tab is fetched. A request goes out when a refresh is pending, when the
		// list is empty, or when the list size is below the total, the item count reported by the
		// server.
		if (soure == 1) {
			if (queryShuaxin || houseSearchDataList.size() < queryTotalCount
					|| houseSearchDataList.size() == 0) {
				// Location and city come from StaticValues, and four empty strings fill the other
				// HouseSearchEntity parameters. The page is sent as a decimal string, so pageNo 2
				// becomes "2".
				String req = RequestEntityFactory.getInstance()
						.HouseSearchEntity(searchEdit.getText().toString(),
								StaticValues.lat, StaticValues.lng, "", "", "",
								"", pageNo + "",StaticValues.cityName);
				StartNetRequest(req,
						ConnectionConstant.HOUSESEARCHREQUEST,
						allNewsHandler, mContext);
			}
		}else{
			if (areaShuaxin || areaDataList.size() < areaTotalCount
					|| areaDataList.size() == 0) {
				// The places request carries only the page number and the search box text.
				String req =RequestEntityFactory.getInstance().AreaEntity(areaPageNo+"",searchEdit.getText().toString());
				StartNetRequest(req,ConnectionConstant.AREAREQUEST,
						allNewsHandler, mContext);
			}
		}
		
	}
	

	/**
	 * Created while the activity is built, so its messages run on that thread. The area and house
	 * cases follow the same steps on their own lists, counts and flags.
	 */
	public Handler allNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerValues.AREASUCCESS: // 地点列表
				areaPage = (AreaPage) msg.obj;
				noNews.setVisibility(View.GONE);
				noNews.setText("暂无相关活动");
				// The total is the item count, which later checks compare with areaDataList.size().
				areaTotalCount = areaPage.getTotalElements();
				// A pending refresh drops the old rows before the new page is merged.
				if (areaShuaxin) {
					areaShuaxin = false;
					areaDataList.clear();
				}
				// isLoadingMore is set only by the scroll listener, so this reply answers a
				// load-more request; addReplaceData adds the footer back if rows remain.
				if (isLoadingMore) {
					removeFootView();
				}
				if(areaTotalCount<=0){
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				if (areaListView != null) {
					areaListView.setVisibility(View.VISIBLE);
				}
				// A first page replaces the list and a later page is appended. Example: 10 rows
				// held and a later page of 10 arrives, so the list grows to 20.
				if (areaPage.isFirst()) { // 第一页
					if (null != areaDataList) {
						areaDataList.clear();
						areaDataList.addAll(areaPage.getContent());
						addReplaceData();
					} else {
						areaDataList = areaPage.getContent();
					}
				} else {
					if (null != areaDataList) {
						areaDataList.addAll(areaPage.getContent());
						addReplaceData();
					}
				}
				// A non-empty list updates the adapter; an empty one shows noNews and drops the
				// footer.
				if (areaDataList != null && areaDataList.size() != 0) {
					if (areaAdapter == null) {
						addReplaceData();
					} else {
						areaAdapter.notifyDataSetChanged();
					}
				} else {
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				}

				if (areaPage.isLast()) {
					
				} else {
					
				}
				break;
			// Same steps as the area case, applied to houseSearchDataList, queryTotalCount,
			// queryShuaxin and queryListView.
			case HandlerValues.HOUSESEARCHSUCCESS: // 民宿列表
				houseSearchPage = (HouseSearchPage) msg.obj;
				noNews.setVisibility(View.GONE);
				noNews.setText("暂无相关民宿");
				// The total is the item count, which later checks compare with
				// houseSearchDataList.size().
				queryTotalCount = houseSearchPage.getTotalElements();
				if (queryShuaxin) {
					queryShuaxin = false;
					houseSearchDataList.clear();
				}
				if (isLoadingMore) {
					removeFootView();
				}
				if(queryTotalCount<=0){
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				if (queryListView != null) {
					queryListView.setVisibility(View.VISIBLE);
				}
				if (houseSearchPage.isFirst()) { // 第一页
					if (null != houseSearchDataList) {
						houseSearchDataList.clear();
						houseSearchDataList.addAll(houseSearchPage.getContent());
						addReplaceData();
					} else {
						houseSearchDataList = houseSearchPage.getContent();
					}
				} else {
					if (null != houseSearchDataList) {
						houseSearchDataList.addAll(houseSearchPage.getContent());
						addReplaceData();
					}
				}
				if (houseSearchDataList != null && houseSearchDataList.size() != 0) {
					if (queryResultAdapter == null) {
						addReplaceData();
					} else {
						queryResultAdapter.notifyDataSetChanged();
					}
				} else {
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				}

				if (houseSearchPage.isLast()) {
				} else {
				}
				break;
			// These error codes and the literal 100 share one toast and show the empty-state text.
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
			case HandlerValues.DATAFORMATEERROR:
			case 100:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;

			// Shows only a toast and leaves list views, footer and flags as they are.
			case HandlerValues.NETWORK_TIMEOUT_ERROR: // 超时
				ToastManager.TimeutToast(mContext);
				break;

			// Shows a message asking the user to pull to refresh and shows the active list.
			// addReplaceData builds that list if needed and clears isLoadingMore so scrolling can
			// ask again. removeFootView comes after it, so a footer it just added is taken away.
			case HandlerValues.NETWORK_ERROR: // 网络错误
				ToastManager.NetWorkErrorToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				noNews.setText("网络错误,请下拉刷新..");
				linearLayout_loading_ptv.setVisibility(View.GONE);
				if (soure == 1) {
					if (queryListView != null) {
						queryListView.setVisibility(View.VISIBLE);
					}
				}else if(areaListView!=null){
					areaListView.setVisibility(View.VISIBLE);
				}
				addReplaceData();
				removeFootView();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Works on the tab chosen by soure. On the first call for a tab it looks up the list view and
	 * builds an adapter over the same list object the handler fills, so later additions show after
	 * refresh(). It routes row events to rls and installs the pull-to-refresh and scroll
	 * listeners. Every call clears isLoadingMore and adds the footer while rows remain.
	 */
	private void addReplaceData(){
		if(soure == 1){
			if (queryListView == null) {
				queryListView = (MyListView) findViewById(R.id.query_listview);
				queryListView.setDividerHeight(3);
				queryResultAdapter = new QueryResultAdapter(mContext,houseSearchDataList);
				linearLayout_loading_ptv.setVisibility(View.GONE);
				// The footer is added before setAdapter, which older Android versions require for
				// footer views.
				if (houseSearchDataList.size() < queryTotalCount) { // 显示"正在加载更多"视图
					addFootView();
				}
				queryResultAdapter.addEListener(rls);
				queryListView.setAdapter(queryResultAdapter);

				// 下拉刷新
				queryListView.setOnRefreshListener(new MyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 异步加载数据
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								System.out.println("刷新");
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								queryShuaxin = true;
								pageNo = 0;
								InitData();
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								queryResultAdapter.notifyDataSetChanged();
								// 通知刷新完毕
								queryListView.onRefreshComplete();
								StaticValues.isShowHeadLoadView = true;
							}

						}.execute(null, null, null);
					}

				});

				// 滚动监听器
				queryListView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						StaticValues.isShowHeadLoadView = false;
						// When the top row is visible, the header-load flag is set again and the
						// list snaps to position 0.
						if (view.getFirstVisiblePosition() == 0) {
							System.out
									.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
											+ view.getLastVisiblePosition());
							StaticValues.isShowHeadLoadView = true;
							view.setSelection(0);
						}

						// Reaching the last position, which counts the footer, requests the next
						// page while rows remain. The isLoadingMore flag blocks repeat requests
						// until addReplaceData clears it after a response.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)
								&& !isLoadingMore && (houseSearchDataList.size() < queryTotalCount || houseSearchDataList.size() == 0)) {// 最后一项
							isLoadingMore = true;
							if (isAddFootView) {
								loadMoreProgressbar.setVisibility(View.VISIBLE);
							}

							// Raises the page, then requests it. Example: after page 0 arrives,
							// reaching the bottom asks for page 1.
							new Thread() {
								@Override
								public void run() {
									pageNo++;
									InitData();
								}
							}.start();
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}

				});
			}
			// Reopens load-more after each reply. Example: 20 of 25 rows shows the footer; at 25
			// of 25 no footer is added and the scroll check stops further requests.
			isLoadingMore = false;
			if (houseSearchDataList.size() < queryTotalCount) { // 显示"正在加载更多"视图
				addFootView();
			}
			queryResultAdapter.refresh();
			
		}else{
			// The places list mirrors the house list, using areaListView, areaAdapter,
			// areaDataList, areaPageNo and areaShuaxin.
			if (areaListView == null) {
				areaListView = (MyListView) findViewById(R.id.area_listview);
				areaListView.setDividerHeight(3);
				areaAdapter = new AreaAdapter(mContext,areaDataList);
				linearLayout_loading_ptv.setVisibility(View.GONE);
				if (areaDataList.size() < areaTotalCount) { // 显示"正在加载更多"视图
					addFootView();
				}
				areaAdapter.addEListener(rls);
				areaListView.setAdapter(areaAdapter);
				
				// 下拉刷新
				areaListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						// 异步加载数据
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								System.out.println("刷新");
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								areaShuaxin = true;
								areaPageNo = 0;
								InitData();
								return null;
							}
							
							@Override
							protected void onPostExecute(Void result) {
								areaAdapter.notifyDataSetChanged();
								// 通知刷新完毕
								areaListView.onRefreshComplete();
								StaticValues.isShowHeadLoadView = true;
							}
							
						}.execute(null, null, null);
					}
					
				});
				
				// 滚动监听器
				areaListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						StaticValues.isShowHeadLoadView = false;
						if (view.getFirstVisiblePosition() == 0) {
							System.out
							.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
									+ view.getLastVisiblePosition());
							StaticValues.isShowHeadLoadView = true;
							view.setSelection(0);
						}
						
						// Same bottom-of-list test as the house list, checked against the places
						// count.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)
								&& !isLoadingMore && (areaDataList.size() < areaTotalCount || areaDataList.size() == 0)) {// 最后一项
							isLoadingMore = true;
							if (isAddFootView) {
								loadMoreProgressbar.setVisibility(View.VISIBLE);
							}
							
							new Thread() {
								@Override
								public void run() {
									areaPageNo++;
									InitData();
								}
							}.start();
						}
						
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
					
				});
			}
			isLoadingMore = false;
			if (areaDataList.size() < areaTotalCount) { // 显示"正在加载更多"视图
				addFootView();
			}
			areaAdapter.refresh();
			
		}
	}
	
	/**
	 * Handles row events from both adapters and casts the event object by soure. On the house tab,
	 * only an event whose source reads "convertView" opens ReserveDetailActivity, with the row in
	 * the "houseSearchData" extra. On the places tab, any event opens WebViewActivity with the row
	 * URL in "urlStr".
	 */
	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {
			if (soure == 1) {
				houseSearchData = (HouseSearchData) e.getObject();
				String flag = e.getSource().toString();
				if (flag.equals("convertView")) {
					Intent i = new Intent();
					i.setClass(mContext,ReserveDetailActivity.class);
					i.putExtra("houseSearchData", houseSearchData);//传递houseSearchData数据
					startActivity(i);
				}
			}else{
				areaData = (AreaData) e.getObject();
				
				Intent i = new Intent(mContext,WebViewActivity.class);
				i.putExtra("urlStr", areaData.getUrl());
				startActivity(i);

			}
		}

	};

	/**
	 * Adds a freshly inflated footer to the current tab's list, and isAddFootView stops it being
	 * added twice. An exception, such as one from a list view not yet looked up, is printed and
	 * the flag stays false.
	 */
	protected void addFootView() {
		try {
			if (!isAddFootView) {
				loadView = getLayoutInflater().inflate(R.layout.ui_add_more_view,null);
				loadMoreProgressbar = (ProgressBar) loadView.findViewById(R.id.progressBar_loading);
				if(soure == 1){
					queryListView.addFooterView(loadView);
				}else{
					areaListView.addFooterView(loadView);
				}
				isAddFootView = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isAddFootView only when the current tab's list reports that it removed loadView.
	 */
	protected void removeFootView() {
		if (isAddFootView) {
			if(soure == 1){
				if (queryListView.removeFooterView(loadView)) {
					isAddFootView = false;
				}	
			}else{
				if (areaListView.removeFooterView(loadView)) {
					isAddFootView = false;
				}	
			}
		}
	}

	/**
	 * Acts only on the keyboard's search action; any other action returns false and is left to the
	 * system.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;  
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
        	InputMethodManager imm = (InputMethodManager) searchEdit.getContext().
        			getSystemService(Context.INPUT_METHOD_SERVICE);
        	// Hides the keyboard using the window token of the focused view.
        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        	//搜索
            noNews.setVisibility(View.GONE);
            // A new search marks both tabs for refresh from their first page, but only the visible
            // tab fetches now. The other tab reloads when it is selected, since onClick sets its
            // refresh flag again.
            queryShuaxin = true;
            areaShuaxin = true;
            pageNo = 0;
            areaPageNo = 0;
            InitData();
            handled = true;  
        }   
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; each tab header makes its tab active and reloads it.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// 民宿
		case R.id.rlt_msreserve:
			// Switching tabs forces a reload of that tab from its first page.
			soure = 1;
			noNews.setVisibility(View.GONE);
			queryShuaxin = true;
			pageNo = 0;
			msView.setVisibility(View.VISIBLE);
			areaView.setVisibility(View.INVISIBLE);
			msReserveListRlt.setVisibility(View.VISIBLE);
			areaListRlt.setVisibility(View.GONE);
			InitData();
			break;
		// 地点
		case R.id.rlt_area:
			// Mirrors the houses case for the places tab, with soure 2 and the area flag, page and
			// views.
			soure = 2;
			areaShuaxin = true;
			areaPageNo = 0;
			noNews.setVisibility(View.GONE);
			msView.setVisibility(View.INVISIBLE);
			areaView.setVisibility(View.VISIBLE);
			msReserveListRlt.setVisibility(View.GONE);
			areaListRlt.setVisibility(View.VISIBLE);
			InitData();
			break;

		default:
			break;
		}
	}
}
