/*
 * Shows the user's coupons in three tabs (usable, unusable, used) with a paged, pull-to-refresh
 * list. On creation it requests the three counts; when they arrive allNewsHandler labels the tabs
 * and InitData asks for the first page of the current typeStr. Each page reply is merged into list
 * by allNewsHandler, and addReplaceData lazily builds the list view, adapter, footer and
 * listeners, then refreshes. The fields shuaxin, pageNo, totalCount, isLoadingMore and
 * isAddFootView are shared across the handler, listeners and background threads and steer which
 * page is asked for and whether the reply replaces or extends the list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.logic.response.my.coupon.CouponPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends ProgressActivity implements
		View.OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView titleText;
	private ImageView titleRightImg;

	private RelativeLayout availableRlt;
	private RelativeLayout unAvailableRlt;
	private RelativeLayout alreadyUsedRlt;
	private TextView availableTxt;
	private TextView unAvailableTxt;
	private TextView alreadyUsedTxt;

	private CouponData couponData;
	private CouponPage couponPage;
	private List<CouponData> list;
	private CouponAdapter couponAdapter;
	private MyListView listView;
	private LinearLayout linearLayout_loading_ptv;
	/**
	 * Set before a reload from page zero; the next page reply clears list first and then resets
	 * this flag.
	 */
	boolean shuaxin = false;
	boolean isLoadingMore = false;
	private ProgressBar loadMoreProgressbar;
	/**
	 * Tracks whether the load-more footer is attached, so it is added and removed at most once
	 * each.
	 */
	boolean isAddFootView = false;
	private View loadView;
	private TextView noNews;
	private String source;
	// 总条数
	private int totalCount = 0;
	private int pageNo = 0;
	private RelativeLayout rlt;
	/**
	 * Coupon type sent with each page request and used to pick the empty-state text: "def",
	 * "unusable" or "used".
	 */
	private String typeStr="def";
	private View availableView;
	private View unAvailableView;
	private View alreadyUsedView;
	Intent intent;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.coupon);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<>();
		noNews = (TextView) findViewById(R.id.no_news_text);
		// Without extras, source stays null.
		if (getIntent().getExtras() != null) {
			source = getIntent().getExtras().getString("source");
		}
		rlt=(RelativeLayout)findViewById(R.id.rlt);
		InitView();
		// The first page is not requested here; it waits for the count reply, which calls
		// InitData.
		CountsData();
	}

	/**
	 * 初始化控件
	 */
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("优惠券");
		titleRightImg = (ImageView) findViewById(R.id.img_title_right);
		titleRightImg.setOnClickListener(this);

		availableRlt = (RelativeLayout) findViewById(R.id.rlt_available);
		unAvailableRlt = (RelativeLayout) findViewById(R.id.rlt_unavailable);
		alreadyUsedRlt = (RelativeLayout) findViewById(R.id.rlt_already_used);

		availableRlt.setOnClickListener(this);
		unAvailableRlt.setOnClickListener(this);
		alreadyUsedRlt.setOnClickListener(this);
		//底部线
		availableView=findViewById(R.id.view_available);
		unAvailableView=findViewById(R.id.view_unavailable);
		alreadyUsedView=findViewById(R.id.view_already_used);
		
		//文本
		availableTxt=(TextView)findViewById(R.id.txt_available);
		unAvailableTxt=(TextView)findViewById(R.id.txt_unavailable);
		alreadyUsedTxt=(TextView)findViewById(R.id.txt_already_used);
	}
   
	private void CountsData() {
		// The reply reaches allNewsHandler as COUPONCOUNTSSSUCCESS or as an error code.
		String parameter = RequestEntityFactory.getInstance()
				.CouponCountsEntity();
		StartNetRequest(parameter, ConnectionConstant.COUPONCOUNTSREQUEST,
				allNewsHandler, mContext);
	}

	private void InitData() {
		// A page is requested only on refresh, when the list holds fewer items than totalCount, or
		// when the list is empty.
		if (shuaxin || (list.size() < totalCount) || list.size() == 0) {
			String parameter = RequestEntityFactory.getInstance()
					.CouponEntity(pageNo + "", typeStr);
			StartNetRequest(parameter, ConnectionConstant.COUPONREQUEST,
					allNewsHandler, mContext);
		}
	}

	/**
	 * Created on the activity's main thread, so replies from request or background threads are
	 * handled there and may touch views.
	 */
	public Handler allNewsHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply other than a page ends a failed load of the next page, which the next scroll
			// to the bottom asks for again.
			if (msg.what != HandlerValues.COUPONSSUCCESS && isLoadingMore) {
				isLoadingMore = false;
				pageNo--;
			}
			switch (msg.what) {
			// A timeout only shows a toast; the empty-state view is left as it was.
			case HandlerValues.NETWORK_TIMEOUT_ERROR: {
				ToastManager.TimeutToast(mContext);
			}

				break;
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
			case HandlerValues.DATAFORMATEERROR:
			case 100: {
				// Every error code shows the same empty-state text whichever tab is selected.
				ToastManager.ErrorRequestToast(mContext);
				if(typeStr.equals("def")){
					noNews.setText("暂无相关优惠券");
				}else if(typeStr.equals("unusable")){
					noNews.setText("暂无相关优惠券");
				}else if(typeStr.equals("used")){
					noNews.setText("暂无相关优惠券");
				}
				rlt.setVisibility(View.VISIBLE);
				noNews.setVisibility(View.VISIBLE);

			}
				break;
				
				
				//请求优惠券数量
			case HandlerValues.COUPONCOUNTSSSUCCESS :{
				// Counts arrive as Doubles in the order usable, unusable, used; each is truncated
				// to an int for the label, e.g. 3.0 shows as 3.
				List<Double> countList=(List<Double>)msg.obj;
				availableTxt.setText("可使用("+new Double(countList.get(0).toString()).intValue()+")");
				unAvailableTxt.setText("不可用("+new Double(countList.get(1).toString()).intValue()+")");
				alreadyUsedTxt.setText("已使用("+new Double(countList.get(2).toString()).intValue()+")");
				// Loads the first page of the current tab only once the counts are in.
				InitData();
			}
				break;
				
				
				
			case HandlerValues.COUPONSSUCCESS: {
				couponPage = (CouponPage) msg.obj;
				noNews.setVisibility(View.GONE);
				rlt.setVisibility(View.GONE);
				// Taken from the page's total element count; compared with list size to decide
				// whether the footer stays and whether scrolling may load more.
				totalCount = couponPage.getTotalElements();// 总条数
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}

				
				// The footer is removed once the awaited page arrives; addReplaceData adds it back
				// if items remain.
				if (isLoadingMore) {
					removeFootView();
				}

				if (totalCount <= 0) {
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}

				if (listView != null) {
					listView.setVisibility(View.VISIBLE);

				}

				
				// 是否是第头页，第一页直接set，其他的追加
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

				// An empty result shows a tab-specific message and drops the footer so no further
				// load is offered.
				if (list == null || list.size() == 0) {
					if(typeStr.equals("def")){
						noNews.setText("没有可使用优惠券");
					}else if(typeStr.equals("unusable")){
						noNews.setText("没有不可用优惠券");
					}else if(typeStr.equals("used")){
						noNews.setText("没有已使用优惠券");
					}
					rlt.setVisibility(View.VISIBLE);
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				} else {
					// Reached only when addReplaceData has not yet built the adapter; otherwise
					// the adapter shares list and just needs to redraw.
					if (couponAdapter == null) {
						addReplaceData();
					} else {
						couponAdapter.notifyDataSetChanged();
					}
				}
				if (couponPage.isLast()) {

				}

			}
				break;
			}

		}

	};

	/**
	 * Builds the list view, adapter and listeners on the first call only; every call then clears
	 * isLoadingMore, adds the footer if items remain and redraws. E.g. totalCount 25 with 10
	 * loaded adds the footer; with 25 loaded none is added.
	 */
	private void addReplaceData() {
		if (null == listView) {
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(3);
			
			
				// The adapter keeps this list reference, so later clear and addAll calls show
				// after a refresh.
				couponAdapter = new CouponAdapter(
						mContext, list);
				
		
			
				linearLayout_loading_ptv.setVisibility(View.GONE);
				if(list.size()<totalCount){
					addFootView();
				}
			couponAdapter.addEListener(rls);
			listView.setAdapter(couponAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

				// 刷新事件的监听
				@Override
				public void onRefresh() {
					// Waits one second off the main thread, then resets to page zero with shuaxin
					// set and starts the request; the data itself arrives later through
					// allNewsHandler, while onPostExecute only redraws and ends the refresh
					// animation.
					new AsyncTask<Void, Void, Void>() {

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
							couponAdapter.notifyDataSetChanged();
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
					// At the top of the list the header load view is allowed again and the list
					// snaps to the first row.
					if (view.getFirstVisiblePosition() == 0) {
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
								+ view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}
					// Reaching the last row starts a load of the next page. isLoadingMore blocks
					// repeat loads until addReplaceData or a failure reply clears it.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& isLoadingMore == false && (list.size() < totalCount || list.size() == 0)) {
						isLoadingMore = true;
						if (isAddFootView) {
							loadMoreProgressbar.setVisibility(View.VISIBLE);
						}
						// pageNo is advanced and the request started on a new thread; a failed
						// reply rolls pageNo back in allNewsHandler.
						new Thread() {
							public void run() {
								pageNo++;

								InitData();
							};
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
			if(list.size()<totalCount){
				addFootView();
			}

		couponAdapter.refresh();
	}

	/**
	 * An inflation or attach failure is printed and leaves isAddFootView false, so a later call
	 * tries again.
	 */
	protected void addFootView() {
		if (isAddFootView == false) {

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
			// The flag is cleared only when the list view reports the footer was actually removed.
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// Each tab moves the underline, sets its type and reloads from page zero; shuaxin makes
		// InitData request even when the list is full, and the reply clears the old tab's items.
		// Tab counts are not requested again.
		case R.id.rlt_available:
			setView();
			availableView.setVisibility(View.VISIBLE);
			typeStr="def";
			shuaxin = true;
			pageNo = 0;
			InitData();
			break;
		case R.id.rlt_unavailable:
			setView();
			unAvailableView.setVisibility(View.VISIBLE);
			typeStr="unusable";
			shuaxin = true;
			pageNo = 0;
			InitData();
			break;
		case R.id.rlt_already_used:
			setView();
			alreadyUsedView.setVisibility(View.VISIBLE);
			typeStr="used";
			shuaxin = true;
			pageNo = 0;
			InitData();
			break;
		case R.id.img_title_right:
			intent=new Intent(mContext,CouponInstructionsActivity.class);
			startActivity(intent);
			break;
		default:
			break;

		}
		
	}
   
	/**
	 * Hides all three underlines so the caller can show just the selected one.
	 */
	public void setView(){
		availableView.setVisibility(View.INVISIBLE);
		unAvailableView.setVisibility(View.INVISIBLE);
		alreadyUsedView.setVisibility(View.INVISIBLE);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 888 triggers a reload from page zero; other codes are ignored
		// here.
		switch (resultCode) {
		case 888:
			shuaxin = true;
			pageNo = 0;
			InitData();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {

			// Keeps the coupon carried as the event's object.
			couponData = (CouponData) e
					.getObject();
			Object ob = e.getSource();

			if(e.getSource().toString().equals("convertView")){
			}
		}
	};
	
}
