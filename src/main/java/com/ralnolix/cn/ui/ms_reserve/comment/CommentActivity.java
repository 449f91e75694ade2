/*
 * Shows a paged, pull-to-refreshable list of comments for the house passed in the
 * "houseSearchData" intent extra. InitData sends a request for page pageNo, with allNewsHandler as
 * the handler for the reply. On success the handler records totalCount, replaces or extends list,
 * and calls addReplaceData. That method builds the list view the first time and refreshes it after
 * that. Pull-to-refresh sets shuaxin and resets pageNo to 0, and scrolling to the last row raises
 * pageNo by one. A footer progress view stays attached while fewer comments are loaded than
 * totalCount. The fields list, totalCount, pageNo, shuaxin, isLoadingMore and isAddFootView are
 * shared by all of these paths.
 */
package com.ralnolix.cn.ui.ms_reserve.comment;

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
import com.ralnolix.cn.logic.response.ms_reserve.comment.CommentData;
import com.ralnolix.cn.logic.response.ms_reserve.comment.CommentListPage;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.MyListView;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends ProgressActivity  implements View.OnClickListener{
	private ImageView back;
	private TextView titleText;
	private ImageView titleRightImg;
	private MyListView listView;
	private CommentListPage commentPage;
	private List<CommentData> list;
	private CommentAdapter commentAdapter;
	private CommentData commentData;
	private Context mContext;
	private LinearLayout linearLayout_loading_ptv;
	private TextView noNews;
	private View loadView;
	boolean shuaxin=false;
	boolean isLoadingMore=false;
	private ProgressBar loadMoreProgressbar;
	boolean isAddFootView=false;
	private int totalCount=0;
	private int pageNo=0;
	private HouseSearchData houseSearchData;
	Intent i;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.coupon_yhq);
		linearLayout_loading_ptv=(LinearLayout)findViewById(R.id.linearLayout_loading_ptv);
		list=new ArrayList<CommentData>();
		noNews=(TextView) findViewById(R.id.no_news_text);
		// InitData reads houseSearchData.getId(), so the starting intent must carry this extra.
		if (getIntent().getExtras() != null) {
			houseSearchData = (HouseSearchData) getIntent().getExtras()
					.get("houseSearchData");
		}
		
		// The extra has to be read before InitData, since the first request is built from the
		// house id.
		InitView();
		InitData();
	}
	
	public void InitView(){
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText=(TextView) findViewById(R.id.title);
		titleText.setText("评价");
	}
	



	/**
	 * A request goes out only when refreshing, when the list is empty, or when more comments exist
	 * than are loaded. Example: with totalCount 25 and 20 rows, page pageNo is requested; at 25 of
	 * 25 nothing is sent. The page number is sent as a string, so the first request asks for "0".
	 */
	private void InitData() {
		if(shuaxin || list.size()<totalCount||list.size()==0){
		String commentRequest=RequestEntityFactory.getInstance().HouseCommentEntity(houseSearchData.getId(),""+pageNo);
		StartNetRequest(commentRequest, ConnectionConstant.HOUSECOMMENTREQUEST, allNewsHandler, mContext);}
	}
	/**
	 * The first call (listView still null) binds the list view and the adapter and installs the
	 * refresh and scroll listeners. The adapter holds this same list object, so the in-place clear
	 * and addAll in the handler show after refresh(). Every call then reopens paging and restores
	 * the footer if rows remain.
	 */
	private void addReplaceData() {
		if(listView==null){
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(3);
			commentAdapter = new CommentAdapter(mContext,list);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			if(list.size()<totalCount){
				addFootView();
			}
			commentAdapter.addEListener(rls);
			listView.setAdapter(commentAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

				
				public void onRefresh() {
					// The background step waits one second, then resets paging and asks again for
					// page 0. onPostExecute only redraws and closes the refresh header; the new
					// rows are filled in when allNewsHandler receives the reply.
					new AsyncTask<Void, Void, Void>() {

						
						protected Void doInBackground(Void... params) {
							System.out.println("刷新");
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							shuaxin=true;
							pageNo=0;
							InitData();
							return null;
						}

						
						protected void onPostExecute(Void result) {
							commentAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							StaticValues.isShowHeadLoadView=true;
						}

					}.execute(null, null, null);
				}
			});
			
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// The shared static flag is cleared on each scroll state change. It is set
					// again only when the first row is visible, and the list is then snapped back
					// to row 0.
					StaticValues.isShowHeadLoadView=false;
					if(view.getFirstVisiblePosition()==0){
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"+view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView=true;
						view.setSelection(0);
					}
					// Reaching the last row starts the next page while rows remain. isLoadingMore
					// blocks repeat triggers until the reply, page or failure, clears it.
					if (view.getLastVisiblePosition() == view.getCount()-1 && !isLoadingMore && (list.size()<totalCount||list.size()==0)) {
						isLoadingMore=true;
						if(isAddFootView){
							loadMoreProgressbar.setVisibility(View.VISIBLE);
						}
						// pageNo is raised before the request so that it names the next page.
						// Example: with page 0 loaded and 10 of 25 rows, the request asks for page
						// 1.
						new Thread(){
							public void run() {
								pageNo++;
								InitData();
							};
						}.start();
					}
				}

				
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}
		
		// Runs after each successful page, so the next scroll to the end can load again.
		isLoadingMore=false;
		if(list.size()<totalCount){
			addFootView();
		}
		
		commentAdapter.refresh();
	}
	/**
	 * Receives the reply codes for the comment request. A timeout only shows a toast. The error
	 * codes, including the literal 100, also show the no-data text.
	 */
	public Handler allNewsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page that fails to load while loading more is given back: the flag and the footer
			// go and pageNo steps back, so the next scroll to the end asks for that page again.
			if(msg.what!=HandlerValues.COMMENTLISTSSUCCESS && isLoadingMore){
				isLoadingMore=false;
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
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case HandlerValues.COMMENTLISTSSUCCESS:
			{
				
				commentPage = (CommentListPage) msg.obj;
				noNews.setVisibility(View.GONE);
				noNews.setText("暂无相关数据");
				// totalCount holds the total item count and is compared against list.size().
				totalCount=commentPage.getTotalElements();
				// A refresh drops the old rows before the new first page is added.
				if(shuaxin){
					shuaxin=false;
					list.clear();
				}
				// The footer is taken off once the page has arrived; addReplaceData puts it back
				// if rows still remain.
				if(isLoadingMore){
					removeFootView();
				}
				if(totalCount<=0){
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				
				if(listView!=null){
					listView.setVisibility(View.VISIBLE);
				}
				
			
		
				
				// The first page replaces the list contents in place and later pages append to it.
				// Either way addReplaceData runs, creating the view on the first reply.
				if(commentPage.isFirst()){
					if(list!=null){
						list.clear();
						list.addAll(commentPage.getContent());
						addReplaceData();
					}else{
						list=commentPage.getContent();
					}
				}else{
							if (list != null) {
								list.addAll(commentPage.getContent());
								addReplaceData();
							}
				}
				// An empty result shows the no-data text and removes the footer, because there is
				// nothing left to page.
				if (list != null && list.size()!=0) {
					if (commentAdapter == null) {
						addReplaceData();
					} else {
						commentAdapter.notifyDataSetChanged();
					}
				}else{
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				}
				if(commentPage.isLast()){
					
				}else{
					
				}
			}
			
				break;
			}
		}

	};
	/**
	 * isAddFootView keeps the footer from being added twice. If inflation or addFooterView throws,
	 * the flag stays false and a later call tries again.
	 */
	protected void addFootView() {
		if(!isAddFootView ){
			try {
				loadView=getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
				 loadMoreProgressbar =(ProgressBar) loadView.findViewById(R.id.progressBar_loading);
				listView.addFooterView(loadView);
				isAddFootView=true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * The flag is cleared only when the list view confirms the footer was removed.
	 */
	protected void removeFootView() {
		if (isAddFootView) {
			boolean isRemoveState=listView.removeFooterView(loadView);
			if(isRemoveState)
			isAddFootView = false;
		}
	}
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
	/**
	 * Takes events raised by the adapter and keeps their CommentData payload in commentData.
	 */
	E_Listener rls=new E_Listener() {
		
		@Override
		public void demoEvent(E_Event e) {
			commentData=(CommentData) e.getObject();
			String type=e.getSource().toString();
			if(type.equals("img")){

			}
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
