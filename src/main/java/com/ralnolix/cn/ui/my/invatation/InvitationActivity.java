/*
 * Shows invitation records in a paged list with pull-to-refresh and load-more. InitData sends a
 * request for page pageNo through StartNetRequest, and the reply arrives in allNewsHandler, which
 * resets or appends to list and then calls addReplaceData. addReplaceData builds the list view,
 * adapter and listeners on first use and shows or hides the load-more footer. Pulling down sets
 * shuaxin and resets pageNo to 0 so the next reply replaces the list, while scrolling to the last
 * row raises pageNo and sets isLoadingMore so the reply is appended. totalCount from the latest
 * reply decides whether more pages may be requested.
 */
package com.ralnolix.cn.ui.my.invatation;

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
import com.ralnolix.cn.logic.response.my.invitation.InvitationData;
import com.ralnolix.cn.logic.response.my.invitation.InvitationPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends ProgressActivity implements View.OnClickListener{

	private ImageView back,btnOK;
	private TextView titleText;
	private Context mContext;
	private LinearLayout linearLayout_loading_ptv;
	private MyListView listView;
	private InvitationData invitationData;
	private InvitationPage invitationPage;
	private List<String> imgs;
	private List<InvitationData> list;
	private InvitationAdapter invitationAdapter;
	private String source;
	/**
	 * shuaxin marks a pending full reload: the next successful reply clears list before adding,
	 * and InitData sends a request regardless of the counts.
	 */
	boolean shuaxin=false;
	/**
	 * isLoadingMore is true while a next-page request is outstanding.
	 */
	boolean isLoadingMore=false;
	/**
	 * Tracks whether loadView is currently attached as the list footer, so it is not added or
	 * removed twice.
	 */
	boolean isAddFootView=false;
	private ProgressBar loadMoreProgressbar;
	private TextView noNews;
	private View loadView;
	/**
	 * Zero until the first successful reply, so InitData's size comparison alone would send
	 * nothing; its list.size()==0 clause covers the first load.
	 */
	private int totalCount=0;
	/**
	 * Zero-based page index sent with each request; raised before a load-more request and reset to
	 * 0 for a refresh.
	 */
	private int pageNo=0;
	Intent i;
	String type;

	// 处理网络请求返回的结果
	public Handler allNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply hides the loading panel and the dialog before its result is examined, so
			// no outcome leaves them on screen.
			linearLayout_loading_ptv.setVisibility(View.GONE);
			DismissDialog();
			// A failed load-more steps back to the page it asked for, so reaching the end asks again.
			if (msg.what != HandlerValues.INVITATIONSSUCCESS && isLoadingMore && !shuaxin) {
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
				noNews.setVisibility(View.VISIBLE);
				noNews.setText("网络错误,请下拉刷新..");
				linearLayout_loading_ptv.setVisibility(View.GONE);
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}
				// Building the list view even on a network error installs the pull-to-refresh
				// listener, so the user can retry by pulling down as the message asks.
				addReplaceData();
				removeFootView();
				break;
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
			case HandlerValues.DATAFORMATEERROR:
			// The literal 100 is handled the same way as the named error codes.
			case 100:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case HandlerValues.INVITATIONSSUCCESS:
				invitationPage = (InvitationPage) msg.obj;
				noNews.setVisibility(View.GONE);
				// totalCount holds getTotalElements(); elsewhere it is compared with list.size(),
				// which counts items.
				totalCount = invitationPage.getTotalElements();
				if (shuaxin) {
					shuaxin = false;
					// A refresh empties the list before any page is added, so a reply to page 0
					// replaces the contents instead of adding to them.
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
				// A first page replaces the contents in place, keeping the list instance the
				// adapter already holds; any other page is appended.
				if (invitationPage.isFirst()) {
					if (list != null) {
						list.clear();
						list.addAll(invitationPage.getContent());
						addReplaceData();
					} else {
						list = invitationPage.getContent();
					}
				} else if (list != null) {
					list.addAll(invitationPage.getContent());
					addReplaceData();
				}
				// If the list is still empty after merging, the no-data text is shown and the
				// footer dropped.
				if (list != null && list.size() != 0) {
					if (invitationAdapter == null) {
						addReplaceData();
					} else {
						invitationAdapter.notifyDataSetChanged();
					}
				} else {
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				}
				if (!invitationPage.isLast()) {
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.invatation);
		this.linearLayout_loading_ptv=(LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		// Created before InitData so the size checks and the adapter share this one list instance.
		this.list=new ArrayList<InvitationData>();
		noNews=(TextView) findViewById(R.id.no_news_text);
		if(getIntent().getExtras()!=null){
			// type is handed to InvitationAdapter when the list view is first built.
			type=getIntent().getExtras().getString("type");
		}
		InitView();
		InitData(type);
	}
	
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("我的邀请记录");
	}
	
	//网络获取数据
	private void InitData(final String type){
		// A request is sent on refresh, while fewer items are held than totalCount, or while the
		// list is empty; e.g. 10 held with totalCount 25 sends, while 25 held with totalCount 25
		// sends nothing.
		if(shuaxin || list.size()<this.totalCount || list.size()==0){
			// The page number is sent as its decimal string, e.g. pageNo 2 becomes "2".
			String param=RequestEntityFactory.getInstance().yqmEntity(pageNo+"");
			StartNetRequest(param, ConnectionConstant.INVITATIONREQUEST, allNewsHandler, mContext);
		}	
	}
	
	private void addReplaceData() {
		// The list view, adapter and listeners are created once, on the first call; later calls
		// only update the footer and redraw.
		if (listView == null) {
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(3);
			invitationAdapter = new InvitationAdapter(this.mContext, this.list,type);
			this.linearLayout_loading_ptv.setVisibility(View.GONE);
			if (this.list.size() < this.totalCount) {
				this.addFootView();
			}
			invitationAdapter.addEListener(rls);
			listView.setAdapter(invitationAdapter); // 设置当前显示的结果集列表的数据
			// 下拉刷新
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {

					// doInBackground runs off the UI thread: it waits one second, sets the refresh
					// state and sends the request from that thread.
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

						// 此方法在ui线程中执行,释放顶部
						@Override
						protected void onPostExecute(Void result) {
							// This runs once the request has been sent, not when its reply
							// arrives; the reply redraws the list again through allNewsHandler.
							invitationAdapter.notifyDataSetChanged();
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

					// The header loading view is hidden while scrolling, unless the first row is
					// visible, in which case it is shown and the list is moved back to the top.
					StaticValues.isShowHeadLoadView = false;

					if (view.getFirstVisiblePosition() == 0) {
						// 刷新的页面显示出来
						System.out.println("aaaaaaaaaaaaaaaaaa"
								+ "+view.getLastVisiblePosition()"
								+ view.getLastVisiblePosition());

						StaticValues.isShowHeadLoadView = true;

						view.setSelection(0);
					}

					// Reaching the last row starts a load of the next page. isLoadingMore blocks
					// repeat triggers until addReplaceData or a failed reply clears it.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadingMore && (list.size() < totalCount || list.size() == 0)) {
						isLoadingMore = true;
						// The spinner is shown only when the footer is attached, because
						// loadMoreProgressbar is created together with it.
						if (isAddFootView) {
							loadMoreProgressbar.setVisibility(View.VISIBLE);
						}
						new Thread() {
							public void run() {
								// 在此访问网络，并填充数据
								pageNo++;
								InitData(type);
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
		// Clearing isLoadingMore lets the next scroll to the bottom start another page.
		isLoadingMore = false;
		// The footer is added only while more items remain, e.g. 20 held with totalCount 25.
		if (this.list.size() < this.totalCount) {
			this.addFootView();
		}
		invitationAdapter.refresh();
	}
	
	protected void addFootView() {
		if (!isAddFootView) {
			try {

				// An inflation or addFooterView failure is printed and leaves isAddFootView false,
				// so a later call tries again.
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
			// isAddFootView is cleared only if the list reports that the footer was actually
			// removed.
			boolean flag = listView.removeFooterView(loadView);
			if (flag) {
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
	
	E_Listener  rls   = new E_Listener() {

		 @Override
		 public    void demoEvent(E_Event e) {
			 // Keeps the item of the clicked row, taken from the event's object.
			 invitationData = (InvitationData) e.getObject();
			 String type=e.getSource().toString();
	    }
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 888 reloads from page 0, the same way a pull-down refresh does.
		case 888:
			shuaxin=true;
			pageNo=0;
			InitData(type);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
