/*
 * Shows a paged list of orders filtered by one of four tabs and lets the user act on single
 * orders. Each request goes out through StartNetRequest, and every reply comes back to
 * allNewsHandler, which merges pages into list. The adapter and listView read that same list.
 * addReplaceData builds the list view on the first successful reply and later calls only refresh
 * the adapter. Paging is coordinated by shuaxin (a reset to page 0), isLoadingMore (no overlapping
 * load-more) and isAddFootView (footer state). Row actions arrive through rls and either open
 * other screens or, after a confirmation dialog, cancel or delete an order and patch list locally.
 */
package com.ralnolix.cn.ui.my.orderlist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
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
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.logic.response.order.OrderRoomPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.my.release.ReleaseNewActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends ProgressActivity implements View.OnClickListener {

	/**
	 * Set before a reload from page 0. The next successful list reply clears list and resets this
	 * flag, and while it is true a failed reply does not step pageNo back.
	 */
	boolean shuaxin = false;
	/**
	 * True from the start of a load-more request until addReplaceData runs or a failed reply rolls
	 * the page back. The scroll listener starts no other request while it is set.
	 */
	boolean isLoadingMore = false;
	/**
	 * Tracks whether loadView is attached as the list footer, so addFootView attaches it at most
	 * once and removeFootView detaches it only when present.
	 */
	boolean isAddFootView = false;
	/**
	 * The same instance is given to OrderListAdapter, so edits made here by the handler and
	 * onActivityResult are what the adapter shows after refresh or notifyDataSetChanged.
	 */
	private List<OrderRoomData> list;
	private View loadView;
	/**
	 * Server total for the current type, taken from getTotalElements and compared with list.size()
	 * to decide whether more pages exist. For example, 25 total with 20 held means another page
	 * and a footer.
	 */
	private int totalCount = 0;
	/**
	 * Zero-based page sent to the server. It is reset to 0 on refresh and tab change, raised
	 * before each load-more and lowered when that load-more fails.
	 */
	private int pageNo = 0;
	private Context mContext;
	private MyListView listView;
	Intent i;
	
	private LinearLayout linearLayout_loading_ptv;
	private List<String> imgs;
	private String source;
	private ImageView btnOK;
	private OrderRoomPage orderRoomPage;
	/**
	 * The row most recently acted on through rls. The cancel and delete success cases match list
	 * entries against its order number, so it must still hold the confirmed order when the reply
	 * arrives.
	 */
	private OrderRoomData orderRoomData;
	/**
	 * Filter sent with every list request and handed to the adapter. It is replaced by the "type"
	 * extra when the intent carries extras.
	 */
	String type = "all";
	private RelativeLayout noNews;
	
	private ImageView back;
	private TextView titleText;
	private RelativeLayout fullOrderRlt;//全部订单
	private RelativeLayout pendingPaymentRlt;//待付款
	private RelativeLayout notTravelRlt;//待出行	
	private RelativeLayout commentRlt;//待评价
	private View title_view1;//底线	
	private View title_view2;//底线
	private View title_view3;//底线
	private View title_view4;//底线
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.order_list);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<OrderRoomData>();
		noNews = (RelativeLayout) findViewById(R.id.no_news_text);
		// The starting tab must be known before InitView, which picks the underline from it, and
		// before InitData, which sends it.
		if(this.getIntent().getExtras()!=null){
			type = this.getIntent().getExtras().getString("type");
		}
		InitView();
		InitData();
	}

	// 初始化视图
	public void InitView() {
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);
		
		titleText.setText("全部订单");
		fullOrderRlt = (RelativeLayout) findViewById(R.id.rlt_full_order);
		pendingPaymentRlt = (RelativeLayout) findViewById(R.id.rlt_pending_payment);
		notTravelRlt = (RelativeLayout) findViewById(R.id.rlt_not_travel);
		commentRlt = (RelativeLayout) findViewById(R.id.rlt_comment);
		fullOrderRlt.setOnClickListener(this);
		pendingPaymentRlt.setOnClickListener(this);
		notTravelRlt.setOnClickListener(this);
		commentRlt.setOnClickListener(this);
		
		title_view1 = findViewById(R.id.title_view1);
		title_view2 = findViewById(R.id.title_view2);
		title_view3 = findViewById(R.id.title_view3);
		title_view4 = findViewById(R.id.title_view4);
		
		// All four underlines are hidden first so exactly one is shown below. Any type other than
		// "all", "create" or "travel" underlines the fourth tab.
		ViewInvisible();
		//根据TYPE来判断之前点击了哪个页
		if( type.equals("all")){
			title_view1.setVisibility(View.VISIBLE);
			
		}else if(type.equals("create")){
			title_view2.setVisibility(View.VISIBLE);
			
		}else if(type.equals("travel")){
			title_view3.setVisibility(View.VISIBLE);
			
		}else{
			title_view4.setVisibility(View.VISIBLE);
		}
	
	}
	
	public void ViewInvisible() {
		title_view1.setVisibility(View.INVISIBLE);
		title_view2.setVisibility(View.INVISIBLE);
		title_view3.setVisibility(View.INVISIBLE);
		title_view4.setVisibility(View.INVISIBLE);
	}
	
	private void InitData() {
		// A request is sent only on refresh, when fewer items are held than totalCount, or when
		// the list is empty.
		if(shuaxin||list.size()<totalCount || list.size() == 0){
			// pageNo is sent as a decimal string, so page 2 becomes "2", together with the current
			// type filter.
			String parameter = RequestEntityFactory.getInstance().OrderListEntity(""+pageNo , type);
			StartNetRequest(parameter, ConnectionConstant.ORDERLISTREQUEST, allNewsHandler,
					mContext);
		}
	}

	/**
	 * Receives every reply started here (list loads, cancels and deletes alike), told apart by
	 * msg.what. It is created during construction, so it handles messages on the UI thread's
	 * looper.
	 */
	public Handler allNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both loading indicators are cleared for any reply, errors and cancel or delete
			// results included.
			linearLayout_loading_ptv.setVisibility(View.GONE);
			DismissDialog();
			// A failed load-more steps back to the page it asked for, so reaching the end asks again.
			if (msg.what != HandlerValues.ORDERLISTSSUCCESS && msg.what != HandlerValues.ORDERCANCELSSUCCESS && msg.what != HandlerValues.ORDERDELETESSUCCESS && isLoadingMore && !shuaxin) {
				isLoadingMore = false;
				pageNo--;
				removeFootView();
			}

			switch (msg.what) {
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
				ToastManager.TimeutToast(mContext);
				break;

			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
			case HandlerValues.DATAFORMATEERROR:
			case 100:
				// Errors show the empty placeholder but leave rows already in list untouched.
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;

			case HandlerValues.ORDERLISTSSUCCESS:
				orderRoomPage = (OrderRoomPage) msg.obj;
				noNews.setVisibility(View.GONE);

				totalCount = orderRoomPage.getTotalElements();
				// Old rows are dropped only once new data has arrived, so a failed refresh keeps
				// them.
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}

				if (isLoadingMore){
					removeFootView();
					
				}
				if(totalCount<=0){
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				
				if (listView != null) {			
					listView.setVisibility(View.VISIBLE);
				}
				// A first page replaces the contents and later pages append. For example, 20 held
				// plus a 20-item second page gives 40.
				if (orderRoomPage.isFirst()) {
					if (list != null) {
						list.clear();
						list.addAll(orderRoomPage.getContent());
						// On the first reply this creates listView and the adapter. Until then
						// listView is null, which the tab handlers in onClick allow for.
						addReplaceData();

					} else {
						list = orderRoomPage.getContent();

					}
				} else {
					if (list != null) {
						list.addAll(orderRoomPage.getContent());
						addReplaceData();
					} else {								
						
					}
				}
				if (list == null || list.size() == 0) {					
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				} else {
					if (orderListAdapter == null) {
						addReplaceData();
					} else {
						orderListAdapter.notifyDataSetChanged();
					}
				}
				if(!orderRoomPage.isLast()){
				}
				break;

			case HandlerValues.ORDERCANCELSSUCCESS: //取消订单
				// Marks every row whose order number matches the confirmed order as cancelled, in
				// place, then hands list to the adapter.
				for(int i = 0;i < list.size();i++){
					if(orderRoomData.getOrderNo().equals(list.get(i).getOrderNo())){
						list.get(i).setStatus("cancel");
					}
				}
				orderListAdapter.refresh(list);
				break;
			
			case HandlerValues.ORDERDELETESSUCCESS: //删除订单
				// Removes rows matching the confirmed order's number from list before passing it
				// to the adapter.
				for(int i = 0;i < list.size();i++){
					if(orderRoomData.getOrderNo().equals(list.get(i).getOrderNo())){
						list.remove(i);
					}
				}
				orderListAdapter.refresh(list);
				break;

			default:
				break;
			}
		}
	};
	
	Dialog alertDialog; // 提示框
	Button btnSure, btnCancel;
	TextView dialogTitleTxt, dialogMsgTxt, agreementTxt;

	// 确认对话框
	public void showDialog(String title, String msg, final String type, final OrderRoomData orderRoomData) {
		alertDialog = new Dialog(mContext, R.style.translucent);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sure_cancel, null);
		alertDialog.setContentView(view);
		btnSure = (Button) view.findViewById(R.id.btn_sure);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		dialogTitleTxt = (TextView) view.findViewById(R.id.txt_dialog_title);
		dialogMsgTxt = (TextView) view.findViewById(R.id.txt_dialog_msg);
		agreementTxt = (TextView) view.findViewById(R.id.txt_agreement);
		// The agreement text is underlined and then hidden, so it does not appear in this dialog.
		agreementTxt.setVisibility(View.VISIBLE);
		agreementTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementTxt.setVisibility(View.GONE);
		dialogTitleTxt.setText(title);
		dialogMsgTxt.setText(msg);
		// Back and outside touches do not cancel it, and the key listener returns false so keys
		// get default handling, which leaves only the two buttons to close it.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				alertDialog.dismiss();
				//取消订单操作
				if(type.equals("quxiao")){
					String parameter = RequestEntityFactory.getInstance().OrderDetailEntity(orderRoomData.getOrderNo());
					StartNetRequest(parameter, ConnectionConstant.ORDERCANCELREQUEST, allNewsHandler,mContext);
				}else if(type.equals("delete")){
					String parameter = RequestEntityFactory.getInstance().OrderDetailEntity(orderRoomData.getOrderNo());
					StartNetRequest(parameter, ConnectionConstant.ORDERDELETEREQUEST, allNewsHandler,	mContext);					
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * Created once in addReplaceData together with listView, so it is null until the first
	 * successful list reply. The cancel, delete and 666 result paths use it directly.
	 */
	private OrderListAdapter orderListAdapter;

	/**
	 * The first call finds listView, creates the adapter over list, adds the footer if more pages
	 * remain, and installs the refresh and scroll listeners. Every call then clears isLoadingMore,
	 * adds the footer while list.size() < totalCount, and refreshes the adapter.
	 */
	private void addReplaceData() {
		if (listView == null) {
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(20);
			orderListAdapter = new OrderListAdapter(mContext, list , type);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			// The footer is attached before setAdapter, which older ListView versions require for
			// addFooterView to take effect.
			if (list.size() < totalCount) {
				addFootView();
			}
			orderListAdapter.addEListener(rls);
			listView.setAdapter(orderListAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Waits one second off the UI thread, then flags a reset to page 0 and sends
					// the request. onPostExecute ends the refresh header, and the rows themselves
					// change later when allNewsHandler gets the reply.
					new AsyncTask<Void, Void, Void>() {					
						@Override
						protected Void doInBackground(Void... params) {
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
							orderListAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							StaticValues.isShowHeadLoadView = true;
						}

					}.execute(null, null, null);
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
						// The header flag is cleared on every scroll state change and set again
						// only while the first row is visible, which also snaps the list back to
						// the top.
						StaticValues.isShowHeadLoadView = false;
						
						if (view.getFirstVisiblePosition() == 0) {
							System.out.println("aaaaaaaaaaaaaaaaaa"
									+ "+view.getLastVisiblePosition()"
									+ view.getLastVisiblePosition());
							StaticValues.isShowHeadLoadView = true;
							view.setSelection(0);
						}
					
					// Load-more triggers on any scroll state change while the last row, which may
					// be the footer, is visible. isLoadingMore blocks repeat triggers until
					// addReplaceData or a failed reply clears it.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadingMore && (list.size() < totalCount || list.size() == 0)) {
						isLoadingMore = true;
						if(isAddFootView){
							// loadMoreProgressbar exists only once addFootView has succeeded,
							// which isAddFootView confirms.
							loadMoreProgressbar.setVisibility(View.VISIBLE);
						}
						
						// The page is advanced and requested on a new thread. For example, with 20
						// of 45 rows held, page 0 becomes 1.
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
		// Reached after every successful page merge, so a new load-more may start once this
		// returns.
		isLoadingMore = false;
		
		if (list.size() < totalCount ) {
			addFootView();
		}
		orderListAdapter.refresh();
	}
	
	private ProgressBar loadMoreProgressbar;
	
	/**
	 * Inflates the load-more footer and its progress bar once. An inflation failure is printed and
	 * leaves isAddFootView false, so a later call tries again.
	 */
	protected void addFootView() {
		if(!isAddFootView){
			try {
				loadView = this.getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
				loadMoreProgressbar = (ProgressBar) loadView.findViewById(R.id.progressBar_loading);
				listView.addFooterView(loadView);
				isAddFootView = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void removeFootView() {
		// isAddFootView can only be true after addFootView used listView, so the short-circuit
		// never dereferences a null listView. The flag clears only when ListView reports the
		// footer was removed.
		if (isAddFootView && listView.removeFooterView(loadView)) {
			isAddFootView = false;
		}
	}

	/**
	 * Dispatches adapter row events by the source's string. "release", "pay" and "convertView"
	 * open screens for result with request code 888, "quxiao" and "delete" ask for confirmation,
	 * and "ok" opens the house detail without awaiting a result.
	 */
	E_Listener rls = new E_Listener() {
		@Override
		public void demoEvent(E_Event e) {
			// Overwritten before dispatch, so a later confirmation acts on the last row touched.
			orderRoomData = (OrderRoomData) e.getObject();
			Object source = e.getSource();
			String str  = e.getSource().toString();
			if(str.equals("release")){
				i = new Intent();
				i.setClass(mContext, ReleaseNewActivity.class);
				i.putExtra("orderRoomData",orderRoomData);
				startActivityForResult(i,888);
			}else if(str.equals("pay")){
				i = new Intent();
				i.setClass(mContext, OrderDetailActivity.class);
				i.putExtra("orderNo",orderRoomData.getOrderNo());
				startActivityForResult(i,888);
			}else if(str.equals("quxiao")){
				showDialog("提示", "确认取消当前订单?","quxiao",orderRoomData);
			}else if(str.equals("delete")){
				showDialog("提示", "确认删除当前订单?","delete",orderRoomData);
			}else if(str.equals("ok")){
				i = new Intent();
				i.setClass(mContext, ReserveDetailActivity.class);
				i.putExtra("houseSearchData",orderRoomData.getRoom().getHouse());
				startActivity(i);
			}else if(str.equals("convertView")){
				i = new Intent();
				i.setClass(mContext, OrderDetailActivity.class);
				i.putExtra("type", 1);
				i.putExtra("orderNo",orderRoomData.getOrderNo());
				startActivityForResult(i,888);
			}			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:	
			finish();
			break;
		case R.id.rlt_full_order:
			noNews.setVisibility(View.GONE);
			if (listView != null) listView.setVisibility(View.GONE);
			linearLayout_loading_ptv.setVisibility(View.VISIBLE);
			ViewInvisible();
			title_view1.setVisibility(View.VISIBLE);
			type = "all";
			shuaxin = true;
			pageNo = 0;
			InitData();
			break;
		case R.id.rlt_pending_payment:
			noNews.setVisibility(View.GONE);
			if (listView != null) listView.setVisibility(View.GONE);
			linearLayout_loading_ptv.setVisibility(View.VISIBLE);
			ViewInvisible();
			title_view2.setVisibility(View.VISIBLE);
			type = "create";
			shuaxin = true;
			pageNo = 0;
			InitData();
			break;
		case R.id.rlt_not_travel:
			noNews.setVisibility(View.GONE);
			if (listView != null) listView.setVisibility(View.GONE);
			linearLayout_loading_ptv.setVisibility(View.VISIBLE);
			ViewInvisible();
			title_view3.setVisibility(View.VISIBLE);
			type = "travel";
			shuaxin = true;
			pageNo = 0;
			InitData();		
			break;
		case R.id.rlt_comment:
			noNews.setVisibility(View.GONE);
			if (listView != null) listView.setVisibility(View.GONE);
			linearLayout_loading_ptv.setVisibility(View.VISIBLE);
			ViewInvisible();
			title_view4.setVisibility(View.VISIBLE);
			type = "comment";
			shuaxin = true;
			pageNo = 0;
			InitData();		
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode. A child returning 888 triggers a full
		// reload from page 0, and 666 patches one order locally without a request.
		switch(resultCode){  
		   case 888:
			   shuaxin = true;
				pageNo = 0;
				InitData();
		   break;
		case 666:
			// Result code 666 must carry an "orderNo" extra, otherwise this throws. Like case 41,
			// this cancels the status on the order.
			String orderNo = data.getExtras().getString("orderNo");
			for(int i = 0;i<list.size();i++){
				if(orderNo.equals(list.get(i).getOrderNo())){
					list.get(i).setStatus("cancel");
				}
			}
			orderListAdapter.refresh(list);
			break;
		default: break;
		}
	}
}
