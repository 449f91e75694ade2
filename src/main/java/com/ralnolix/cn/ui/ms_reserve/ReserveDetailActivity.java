/*
 * Shows one house's detail screen: onCreate reads the search entry and the stay dates from the
 * intent, and InitData sends the detail request. loginHandler receives the reply, swaps in the
 * server's house data and only then calls InitView to bind the text, tags, banner and room list.
 * InitView reads houseData, start and end, so it must not run before the detail success message
 * arrives. Room taps come back through the els listener and go to room detail, ordering or login.
 * The date row and the favourite icon feed their results back through onActivityResult or the same
 * handler, while the share dialog reports through umShareListener.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.HouseData;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.ms_reserve.comment.CommentActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.activity.PeroidSelectedActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.ms_reserve.order.OrderActivity;
import com.ralnolix.cn.ui.uicomponent.VerticalScrollView;
import com.ralnolix.cn.ui.uicomponent.baiduservice.BaiduMapActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;
import com.ralnolix.cn.util.commonutil.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends ProgressActivity, whose ShowDialog, DismissDialog and StartNetRequest carry every
 * network call here. The activity is also the click listener for its own views and for the share
 * dialog's rows.
 */
public class ReserveDetailActivity extends ProgressActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageView back;

	private ListView listView;
	private ReserveDetailAdapter reserveDetailAdapter;
	/**
	 * Set only by the detail success message. InitView reads its comment count, so this field is
	 * null until that message arrives.
	 */
	HouseData houseData;
	/**
	 * Starts as the entry passed in the intent, whose id drives the detail request. It is then
	 * replaced by the house object from the response, and its collect flag decides which favourite
	 * request is sent.
	 */
	private HouseSearchData houseSearchData;
	private TextView remarkTxt, tv, nameTxt, pjItemTxt, msAddressTxt, dateTxt, nightTxt;
	private RelativeLayout pjRlt, dateRlt, addressRlt;
	private ImageView dwArrowImg, followImg, bannerImg;
	private RelativeLayout rlt;
	private LinearLayout pictureLlt;
	private List<HouseRoomData> houseRoomDatalist;
	private List<HouseRoomData> list;
	Intent intent;
	private com.zhy.view.flowlayout.TagFlowLayout historicalMsFlowlayout;
	private VerticalScrollView scrollView;
	private Context mContext;
	private View loadView;
	private Button btnOK;
	String priceStr;

	private ProgressBar loadMoreProgressbar;

	private FrameLayout frameLayout;
	private ImageView[] mImageViews;
	private ViewPager vp_ad;
	private LayoutInflater mInflater;
	private LinearLayout linearLayout_loading_ptv;
	/**
	 * Line count of the remark, measured after layout; the expand toggle sets the text to exactly
	 * this many lines.
	 */
	int lines ;
	/**
	 * True while the remark is shown in full.
	 */
	private boolean upArrow = false;
	/**
	 * Check-in and check-out days. Months are zero-based as from Calendar, so every label adds
	 * one: month index 11 is shown as 12.
	 */
	HotelDayBean start, end;

	private boolean iscontinue = true;
	private AtomicInteger what = new AtomicInteger(0);
	private int currentPosition = 0;
	
	/** 分享 */
	Dialog shareDialog;
	View view;
	private LinearLayout wxchatLlt, wxcircleLlt, qqLlt, qzoneLlt, sinaLlt;
	private ImageView backImg, shareImg;
	private ShareAction mShareAction;
	UMImage image;
	UMWeb web;
	private UMShareListener mShareListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_detail);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		// Turns off the analytics library's automatic activity duration tracking; onResume and
		// onPause still report to MobclickAgent.
		MobclickAgent.openActivityDurationTrack(false);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		if (getIntent().getExtras() != null) {
			houseSearchData = (HouseSearchData) getIntent().getExtras().get(
					"houseSearchData");
			start = (HotelDayBean) getIntent().getSerializableExtra("start");
			end = (HotelDayBean) getIntent().getSerializableExtra("end");
			// Only when no start day is passed are both days rebuilt, as today and the day after.
			// Calendar.add rolls month and year over, so the last day of a month gives the first
			// of the next.
			if (start == null) {
				Calendar calendar = Calendar.getInstance();
				start = new HotelDayBean();
				start.setData(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));

				calendar.add(Calendar.DATE, 1);
				end = new HotelDayBean();
				end.setData(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			}
		}

		back = (ImageView) findViewById(R.id.back); // 返回
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("民宿详情");

		// Only the request starts here; the views are bound later in loginHandler once the reply
		// has arrived.
		InitData();
	}
	
	/**
	 * Room from the last list event, stored by els and passed on to the next screen.
	 */
	private HouseRoomData houseRoomData;
	/**
	 * 房型点击：查看房型详情，或登录后下单
	 */
	E_Listener els = new E_Listener() {
		// The event source string selects the action: "img" opens the room detail, "convertView"
		// does nothing, and any other source starts an order. When StaticValues.token is null, the
		// login screen opens instead, with request code 999. Room detail and ordering both get the
		// current dates and request code 111.
		public void demoEvent(E_Event e) {
			houseRoomData = (HouseRoomData) e.getObject();
			String param =  e.getSource().toString();
			if (param.equals("convertView")) {
			} else if(param.equals("img")){
				
				intent = new Intent(mContext, HouseDetailActivity.class);
				intent.putExtra("houseRoomData", houseRoomData);
				intent.putExtra("start", start);
				intent.putExtra("end", end);
				startActivityForResult(intent, 111);
			}else {
				if (StaticValues.token != null) {
					intent = new Intent(mContext, OrderActivity.class);
					intent.putExtra("houseRoomData", houseRoomData);
					intent.putExtra("start", start);
					intent.putExtra("end", end);
					startActivityForResult(intent, 111);
				} else {
					intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					startActivityForResult(intent, 999);
				}
			}

		}
	};
	/**
	 * Binds views from houseSearchData, houseData, start and end, so it is called from the detail
	 * success branch after those fields are set. Called earlier, it would hit the still-null
	 * houseData.
	 */
	public void InitView() {
		
		listView = (ListView) findViewById(R.id.listview);
		scrollView = (VerticalScrollView)findViewById(R.id.scrollview);
		remarkTxt = (TextView) findViewById(R.id.txt_remark);
		msAddressTxt = (TextView) findViewById(R.id.txt_ms_address);
		pjItemTxt = (TextView) findViewById(R.id.txt_pj_item);
		pjRlt = (RelativeLayout) findViewById(R.id.rlt_pj);
		nameTxt = (TextView) findViewById(R.id.txt_name);
		nightTxt = (TextView) findViewById(R.id.txt_night);
		dateTxt = (TextView) findViewById(R.id.txt_date);
		dateRlt = (RelativeLayout) findViewById(R.id.rlt_date);
		dateRlt.setOnClickListener(this);

		remarkTxt.setText(houseSearchData.getRemark());
		nameTxt.setText(houseSearchData.getName());
		msAddressTxt.setText(houseSearchData.getAddress());

		pjRlt.setOnClickListener(this);
		pjItemTxt.setText(houseData.getComments() + "条");
		dateTxt.setText("入住："+(start.getMonth()+1)+"月"+start.getDay()+"日|离店："+(end.getMonth()+1)+"月"+end.getDay()+"日");
		// The night count comes from StringUtil.getDateStr, given two year-month-day strings built
		// with the same plus-one month, and the result is parsed as an int. getDateStr must
		// therefore return digits only, or parseInt throws.
		night = Integer.parseInt(StringUtil.getDateStr(start.getYear()+"-"+(start.getMonth()+1)+"-"+start.getDay(), end.getYear()+"-"+(end.getMonth()+1)+"-"+end.getDay()));
		nightTxt.setText("共"+night+"晚");
		dwArrowImg = (ImageView) findViewById(R.id.img_arrow);
		dwArrowImg.setOnClickListener(this);
		// The line count is only known after the text has been laid out, so the check is posted to
		// run after layout. Under two lines the arrow is hidden; otherwise the text is cut to two
		// lines with an ellipsis, and lines keeps the full count for expanding.
		remarkTxt.post(new Runnable() {
			public void run() {
				lines = remarkTxt.getLineCount();
				Log.d("json", ""+lines);
				if (lines < 2) {
					dwArrowImg.setVisibility(View.GONE);
					remarkTxt.setEllipsize(null);
				} else {
					dwArrowImg.setVisibility(View.VISIBLE);
					remarkTxt.setLines(2);// 显示两行
					remarkTxt.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		});
		historicalMsFlowlayout = (com.zhy.view.flowlayout.TagFlowLayout) findViewById(R.id.flowlayout_historical_ms);

		historicalMsFlowlayout
				.setOnTagClickListener(new com.zhy.view.flowlayout.TagFlowLayout.OnTagClickListener() {
					// The tag string is parsed again on each click and indexed by position. This
					// matches the list given to the adapter below as long as getTags returns the
					// same value.
					public boolean onTagClick(View view, final int position,
							FlowLayout parent) {
						Toast.makeText(
								mContext,
								StringUtil.GetString(
										houseSearchData.getTags()).get(position),
								Toast.LENGTH_SHORT).show();
						return true;
					}
				});
		historicalMsFlowlayout
				.setAdapter(new TagAdapter<String>(StringUtil
						.GetString(houseSearchData.getTags())) {
					// Each tag view is inflated with attachToRoot false, so the inflater does not
					// add it; the view returned here is what the flow layout places.
					public View getView(FlowLayout parent, int position,
							String s) {
						tv = (TextView) mInflater.inflate(R.layout.search_txt2,
								historicalMsFlowlayout, false);
						tv.setText(s);
						return tv;
					}
				});
		
		addressRlt = (RelativeLayout) findViewById(R.id.rlt_address);
		addressRlt.setOnClickListener(this);
		
		shareImg = (ImageView) findViewById(R.id.img_share);
		shareImg.setOnClickListener(this);
		
		followImg = (ImageView) findViewById(R.id.img_follow);
		// The favourite icon starts from the collect flag sent by the server and is later flipped
		// only by a favourite success message.
		if(houseSearchData.isCollect()){
			followImg.setImageResource(R.drawable.xh_on);
		}else{
			followImg.setImageResource(R.drawable.xh);
		}
			shareImg.setOnClickListener(this);
			followImg.setOnClickListener(this);
		bannerImg = (ImageView) findViewById(R.id.img_banner);
		pictureLlt = (LinearLayout) findViewById(R.id.llt_picture);
			// The banner shows the house's main picture when it has one.
			if (houseSearchData.getPicture() != null) {
				AsyncImageLoader
				.getInstance(mContext).displayBitmap(
						mContext,
						bannerImg,
						houseSearchData.getPicture().getPath(), true);
		} else {
			bannerImg.setImageResource(R.color.imgbg);
		}
		pictureLlt.setOnClickListener(this);
		rlt = (RelativeLayout) findViewById(R.id.rlt);
		// Casts to LinearLayout.LayoutParams, so rlt's parent must be a LinearLayout. The height
		// comes from StringUtil.getHeight with 210, 345 and StaticValues.width.
		android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlt
				.getLayoutParams();
		params.height = (int) StringUtil.getHeight(210, 345, StaticValues.width);
		rlt.setLayoutParams(params);

	}
	
	/**
	 * Builds the room request from the house id with two empty strings and posts it to the detail
	 * endpoint; the reply arrives in loginHandler.
	 */
	public void InitData() {
		String parameter = RequestEntityFactory.getInstance()
				.HouseRoomEntity(houseSearchData.getId(), "", "");
		StartNetRequest(parameter, ConnectionConstant.HOUSEDETAILREQUEST, loginHandler,
				mContext);
	}

	/**
	 * Every message first closes the progress dialog. Network and format errors then show a toast,
	 * the favourite cases update the icon and the collect flag together, and the detail case binds
	 * the whole screen.
	 */
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DismissDialog();
			switch (msg.what) {
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
				ToastManager.TimeutToast(mContext);
				break;
			case HandlerValues.NETWORK_ERROR:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
			case HandlerValues.DATAFORMATEERROR:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case HandlerValues.COLLECTIONADDSSUCCESS:
				followImg.setImageResource(R.drawable.xh_on);
				houseSearchData.setCollect(true);
				ToastManager.ShowToast(mContext, "收藏成功");
				break;
			case HandlerValues.COLLECTIONCANCELSSUCCESS:
				followImg.setImageResource(R.drawable.xh);
				houseSearchData.setCollect(false);
				ToastManager.ShowToast(mContext, "取消收藏成功");
				break;
			case HandlerValues.HOUSEDETAILSSUCCESS:
				// houseData is set before InitView because InitView reads it. houseSearchData is
				// replaced so that later clicks and sharing use the server's copy.
				houseData = (HouseData) msg.obj;
				houseSearchData = houseData.getHouse();
				houseRoomDatalist = houseData.getRooms();
				InitView();
				
				// A null or empty room list hides the list and the loading view. Otherwise an
				// adapter is built, and els is registered on it so row taps reach this activity.
				if(houseRoomDatalist!=null&&houseRoomDatalist.size()!=0){
				listView.setVisibility(View.VISIBLE);
				System.out.println("reserve");
				reserveDetailAdapter = new ReserveDetailAdapter(mContext,
						houseRoomDatalist);
				listView.setDividerHeight(3);
				reserveDetailAdapter.addEListener(els);
				listView.setAdapter(reserveDetailAdapter);
				
				// Runs after setAdapter so the rows are in place when the list height is set.
				SharedPreferencesUtil
						.setListViewHeightBasedOnChildren(listView);
				// Posted so the scroll back to the top happens after the list has been laid out
				// inside the scroll view.
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.scrollTo(0, 0);
					}
				});
				}else{
				linearLayout_loading_ptv.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 分享
	 */
	public void shareDialog(Context mContext) {
		// Overwrites the mContext field with the passed context; the only caller passes mContext
		// itself. A new dialog is built on each call, and its five platform rows use this
		// activity's onClick.
		this.mContext = mContext;
		shareDialog = new Dialog(mContext, R.style.translucent);
		view = LayoutInflater.from(mContext).inflate(
				R.layout.input_share_dialog, null);
		backImg = (ImageView) view.findViewById(R.id.back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		wxchatLlt = (LinearLayout) view.findViewById(R.id.llt_wechat);
		wxcircleLlt = (LinearLayout) view.findViewById(R.id.llt_wxcircle);
		qqLlt = (LinearLayout) view.findViewById(R.id.llt_qq);
		qzoneLlt = (LinearLayout) view.findViewById(R.id.llt_qzone);
		sinaLlt = (LinearLayout) view.findViewById(R.id.llt_sina);
		wxchatLlt.setOnClickListener(this);
		wxcircleLlt.setOnClickListener(this);
		qqLlt.setOnClickListener(this);
		qzoneLlt.setOnClickListener(this);
		sinaLlt.setOnClickListener(this);

		shareDialog.setContentView(view);
		// Not cancelable, so back is handled by the key listener below. On the first back press
		// (repeat count 0) it stops any request tracked by isLoading and jsRequest, then
		// dismisses; returning false still lets the event go on.
		shareDialog.setCancelable(false);
		shareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (isLoading) {
						isLoading = false;
						if (jsRequest != null) {
							jsRequest.cancelRequestTask();
						}
					}
					dialog.dismiss();
				}
				return false;
			}
		});
		if (!shareDialog.isShowing()) {
			try {
				shareDialog.show();
			} catch (Exception e) {
			}
		}
	}  
	
	@Override
	public void onClick(View v) {
		// One switch serves both the page's own views and the share dialog's rows, keyed by view
		// id.
		switch (v.getId()) {
		// Request code 888 is sent, but onActivityResult tests the result code, so the calendar
		// screen must return 888 as its result for the new dates to be read.
		case R.id.rlt_date:// 日历
			intent = new Intent(mContext, PeroidSelectedActivity.class);
			intent.putExtra("start", start);
			intent.putExtra("end", end);
			startActivityForResult(intent, 888);
			break;
		case R.id.back:
			finish();
			break;

			
		// Each share case builds the same web page for the house id and differs only in the
		// platform constant. The thumbnail is the first photo's bitmap when it is already in the
		// memory cache, else a bundled drawable; nothing is downloaded here.
		case R.id.llt_wechat:
			image = new UMImage(this, R.drawable.aiyo);
			web = new UMWeb("http://www.stayhub.example/share/app/house/"+houseSearchData.getId());
			web.setTitle("StayHub-"+houseSearchData.getName());
			if(houseSearchData.getPhotos()!=null&&houseSearchData.getPhotos().size()>0
					&&AsyncImageLoader.getInstance(mContext).getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())!=null){
			web.setThumb(new UMImage(this, AsyncImageLoader.getInstance(mContext)
					.getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())));
			}else{
			web.setThumb(new UMImage(this, R.drawable.aiyo));
			}
			// getCity must be non-null here, since its name goes into the description.
			web.setDescription("<"+houseSearchData.getCity().getName()+">"+houseSearchData.getName()+"\n选民宿,用StayHub!");
			new ShareAction(this)
			.withMedia(web)
			.setPlatform(SHARE_MEDIA.WEIXIN)
			.setCallback(umShareListener)
			.share();
			break;
		case R.id.llt_wxcircle:
			image = new UMImage(this, R.drawable.aiyo);
			web = new UMWeb("http://www.stayhub.example/share/app/house/"+houseSearchData.getId());
			web.setTitle("StayHub-"+houseSearchData.getName());
			if(houseSearchData.getPhotos()!=null&&houseSearchData.getPhotos().size()>0
					&&AsyncImageLoader.getInstance(mContext).getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())!=null){
			web.setThumb(new UMImage(this, AsyncImageLoader.getInstance(mContext)
					.getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())));
			}else{
			web.setThumb(new UMImage(this, R.drawable.aiyo));
			}
			web.setDescription("<"+houseSearchData.getCity().getName()+">"+houseSearchData.getName()+"\n选民宿,用StayHub!");
			
			new ShareAction(this)
			.withMedia(web)
			.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(umShareListener)
			.share();
			break;
		case R.id.llt_qq:
			image = new UMImage(this, R.drawable.aiyo);
			web = new UMWeb("http://www.stayhub.example/share/app/house/"+houseSearchData.getId());
			web.setTitle("StayHub-"+houseSearchData.getName());
			if(houseSearchData.getPhotos()!=null&&houseSearchData.getPhotos().size()>0
					&&AsyncImageLoader.getInstance(mContext).getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())!=null){
			web.setThumb(new UMImage(this, AsyncImageLoader.getInstance(mContext)
					.getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())));
			}else{
			web.setThumb(new UMImage(this, R.drawable.aiyo));
			}
			web.setDescription("<"+houseSearchData.getCity().getName()+">"+houseSearchData.getName()+"\n选民宿,用StayHub!");
			new ShareAction(this)
			.withMedia(web)
			.setPlatform(SHARE_MEDIA.QQ)
			.setCallback(umShareListener)
			.share();
			break;
		case R.id.llt_qzone:
			image = new UMImage(this, R.drawable.aiyo);
			web = new UMWeb("http://www.stayhub.example/share/app/house/"+houseSearchData.getId());
			web.setTitle("StayHub-"+houseSearchData.getName());
			if(houseSearchData.getPhotos()!=null&&houseSearchData.getPhotos().size()>0
					&&AsyncImageLoader.getInstance(mContext).getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())!=null){
			web.setThumb(new UMImage(this, AsyncImageLoader.getInstance(mContext)
					.getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())));
			}else{
			web.setThumb(new UMImage(this, R.drawable.aiyo));
			}
			web.setDescription("<"+houseSearchData.getCity().getName()+">"+houseSearchData.getName()+"\n选民宿,用StayHub!");
			new ShareAction(this)
			.withMedia(web)
			.setPlatform(SHARE_MEDIA.QZONE)
			.setCallback(umShareListener)
			.share();
			break;
			
		case R.id.llt_sina:

			
			image = new UMImage(this, R.drawable.aiyo);
			web = new UMWeb("http://www.stayhub.example/share/app/house/"+houseSearchData.getId());
			web.setTitle("StayHub-"+houseSearchData.getName());
			if(houseSearchData.getPhotos()!=null&&houseSearchData.getPhotos().size()>0
					&&AsyncImageLoader.getInstance(mContext).getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())!=null){
			web.setThumb(new UMImage(this, AsyncImageLoader.getInstance(mContext)
					.getMemCacheBitmap(houseSearchData.getPhotos().get(0).getPicture().getPath())));
			}else{
			web.setThumb(new UMImage(this, R.drawable.aiyo));
			}
			web.setDescription("<"+houseSearchData.getCity().getName()+">"+houseSearchData.getName()+"\n选民宿,用StayHub!");
			new ShareAction(this)
			.withMedia(web)
			.setPlatform(SHARE_MEDIA.SINA)
			.setCallback(umShareListener)
			.share();
			break;
		// Toggles between two lines with an ellipsis and the full measured line count, swapping
		// the arrow icon to match.
		case R.id.img_arrow:
			if(upArrow){
				remarkTxt.setLines(2);
				remarkTxt.setEllipsize(TextUtils.TruncateAt.END);
				dwArrowImg.setImageResource(R.drawable.dw_arrow);
				upArrow =false;
			}else{
				remarkTxt.setLines(lines);
				remarkTxt.setEllipsize(null);
				dwArrowImg.setImageResource(R.drawable.up_arrow);
				upArrow = true;
			}
			break;
		case R.id.llt_picture:
			intent = new Intent(mContext, ReservePictureActivity.class);
			intent.putExtra("houseSearchData", houseSearchData);
			startActivity(intent);
			break;
		case R.id.rlt_address:
			intent = new Intent(mContext, BaiduMapActivity.class);
			intent.putExtra("houseSearchData", houseSearchData);
			startActivity(intent);
			break;
		case R.id.rlt_pj:
			intent = new Intent(mContext, CommentActivity.class);
			intent.putExtra("houseSearchData", houseSearchData);
			startActivity(intent);
			break;
		// Needs a login token. The same CollectAddEntity parameter goes to the cancel or the add
		// endpoint according to the current collect flag, and the icon changes only when
		// loginHandler gets the matching success message.
		case R.id.img_follow:
			if (StaticValues.token != null) {
				ShowDialog(mContext);
				String parameter = RequestEntityFactory.getInstance().CollectAddEntity(
						houseSearchData.getId());
				if(houseSearchData.isCollect()){
					StartNetRequest(parameter, ConnectionConstant.COLLECTCANCELREQUEST, loginHandler,
							mContext);
				}else{
					StartNetRequest(parameter, ConnectionConstant.COLLECTADDREQUEST, loginHandler,
							mContext);
				}
			} else {
				intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, 999);
			}
			break;
		// Opens the share dialog and records the MSFX event with MobclickAgent.
		case R.id.img_share:
			shareDialog(mContext);
			MobclickAgent.onEvent(mContext, "MSFX");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each share started in onClick reports its outcome here as a toast; onStart does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ReserveDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ReserveDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ReserveDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to UMShareAPI first, so the share library can finish its
		// callbacks from the platform apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Branches test resultCode, not requestCode. Result 888 carries new start and end days, so
		// data must be non-null with both extras. The label and night count are then redrawn the
		// same way as in InitView.
		if (resultCode == 888) {	
			
			start = (HotelDayBean) data.getSerializableExtra("start");
			end = (HotelDayBean) data.getSerializableExtra("end");
			dateTxt.setText("入住："+(start.getMonth()+1)+"月"+start.getDay()+"日|离店："+(end.getMonth()+1)+"月"+end.getDay()+"日");
			night = Integer.parseInt(StringUtil.getDateStr(start.getYear()+"-"+(start.getMonth()+1)+"-"+start.getDay(), end.getYear()+"-"+(end.getMonth()+1)+"-"+end.getDay()));
			nightTxt.setText("共"+night+"晚");
		}
		// Result 111 from room detail or ordering is passed up with setResult, and this screen
		// closes.
		if (resultCode == 111) {	
			setResult(111);
			finish();
		}
	}

	/**
	 * Night count shown in nightTxt, set in InitView and again after a new date range.
	 */
	int night;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
