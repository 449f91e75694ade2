/*
 * Drives the order form for booking a room: it shows the room chosen on the previous screen, lets
 * the user set the room count, pick one occupant per room and pick coupons, then submits the
 * order. The price state (roomPrice, night, rooms, totalPrice, couponPrice) is recomputed on each
 * room-count change and shown as totalPrice minus couponPrice. Occupant rows are added and removed
 * in step with rooms, and each row's view id equals its index in viewHolderList. Occupant and
 * coupon picks come back through onActivityResult and fill occupantsList and couponsIdList. The
 * reserve click sends these lists to the order-create request, whose outcome arrives at
 * loginHandler.
 */
package com.ralnolix.cn.ui.ms_reserve.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.logic.response.my.occupant.OccupantData;
import com.ralnolix.cn.logic.response.order.Occupants;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.my.coupon.CouponSelectActivity;
import com.ralnolix.cn.ui.my.occupant.OccupantSelectActivity;
import com.ralnolix.cn.util.DateUtils;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;
import com.ralnolix.cn.util.commonutil.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

//订单填写
public class OrderActivity extends ProgressActivity implements OnClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	private TextView titleText;
	private ImageView back;// 返回
	private PopupWindow ipopupwindowDetail;
	private RelativeLayout bottomRlt;
	private LinearLayout housePriceLlt;// 房租价格明细
	private TextView nameTxt;//房间名字
	private TextView scoringTxt;// 得分
	private TextView roomsTxt;// 房间
	private TextView occupantTxt;// 入住人
	private EditText phoneEdit;// 预留手机号
	private TextView couponTxt;// 抵现券
	private TextView debitExplainTxt;// 扣款说明
	private TextView checkExplainTxt;// 入住说明
	private TextView nightTxt;// 晚
	private TextView dateTxt;// 时间
	/**
	 * Never drops below 1, because the minus button only decrements when rooms is not 1.
	 */
	private int rooms = 1;// 多少间间 默认为1间
	private TextView priceTxt;// 价格
	int night ;// 时间段
	private int roomPrice;// 房间价格
	/**
	 * Discount subtracted from totalPrice for display; 0 until a coupon is picked, and reset to 0
	 * when an empty selection comes back.
	 */
	private int couponPrice = 0;// 优惠金额
	private int couponCost;
	private int totalPrice;//总价格=房间*时间段*间数  
	private Button reserveBtn;// 预定
	private ImageView img ;
	private RelativeLayout couponRlt ;
	private ImageView jiaImg,jianImg;// 加号、减号
	
	
	// popwindow中的所需的组件
	private ImageView closeImg;// 关闭
	private LinearLayout popBgLlt ;
	private LinearLayout dateLlt;// 日期
	private TextView popTotalPriceTxt;
	private TextView popPriceTxt ;//RMB;
	private TextView popNightTxt ;//房费
	private TextView popCouponTxt ;//优惠
	
	/**
	 * Index of the last occupant row; also used as that row's view id and as its position in
	 * occupantLlt.
	 */
	private int mark = 0;
	/**
	 * viewList and viewHolderList grow and shrink together, one entry per occupant row, in row
	 * order.
	 */
	private List<View> viewList;
	private List<ViewHolder> viewHolderList;
	private LinearLayout occupantLlt;
	private RelativeLayout occupantRlt;
	private RelativeLayout popBgRlt;
	private ImageView followImg;//跟随
	private ImageView shareImg;//分享
	HouseRoomData houseRoomData;
	Occupants occupants;
	HotelDayBean start,end;
	List<String> couponsIdList;
	List<Occupants> occupantsList;
	Intent intent ;
	/**
	 * Either "coupon" or "voucher" once a selection returns; null before that, and passed as-is to
	 * the order request.
	 */
	private String couponType;
	OccupantData occupantData;
	List<CouponData> couponDataList;
	OrderRoomData orderRoomData ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		mContext = OrderActivity.this;
		inflater = LayoutInflater.from(mContext);
		
		// InitView reads houseRoomData, start and end without null checks, so the launching intent
		// must carry all three extras.
		if(getIntent().getExtras()!=null){
			houseRoomData = (HouseRoomData) getIntent().getExtras().get("houseRoomData");
			
			//入住日期对象和离店日期对象
			start = (HotelDayBean) getIntent().getSerializableExtra("start");
			end = (HotelDayBean) getIntent().getSerializableExtra("end");
			roomPrice = houseRoomData.getPrice();
			totalPrice = roomPrice;
		}
		occupantsList = new ArrayList<Occupants>();
		couponsIdList = new ArrayList<String>();

		InitView();
	}
	public void InitView() {
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("订单填写");
		
		housePriceLlt = (LinearLayout) findViewById(R.id.llt_house_price);
		housePriceLlt.setOnClickListener(this);
		
		nameTxt = (TextView) findViewById(R.id.txt_name);
		nameTxt.setText(houseRoomData.getName());// 房间名字
		
		scoringTxt = (TextView) findViewById(R.id.txt_scoring);
		scoringTxt.setText(houseRoomData.getBedType()+"|"+houseRoomData.getBreakfast()+"|"+houseRoomData.getBroadband());// 床型|早餐|宽带
		
		roomsTxt = (TextView) findViewById(R.id.txt_rooms);
		roomsTxt.setText(rooms+"间");// 间数

		occupantTxt = (TextView) findViewById(R.id.txt_occupant);
		
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		if(StaticValues.isPhone){
			phoneEdit.setText(StaticValues.loginName);
		}
		
		
		couponTxt = (TextView) findViewById(R.id.txt_coupon);
		
		debitExplainTxt = (TextView) findViewById(R.id.txt_debit_explain);
		
		checkExplainTxt = (TextView) findViewById(R.id.txt_check_explain);
		
		nightTxt = (TextView) findViewById(R.id.txt_night);
		
		
		
		dateTxt = (TextView) findViewById(R.id.txt_date);
		// HotelDayBean months are zero-based here, so a stored month of 2 is shown as 3月.
		dateTxt.setText("入住："+(start.getMonth()+1)+"月"+start.getDay()+"日"+"|离店："+(end.getMonth()+1)+"月"+end.getDay()+"日");// 时间
		
		// Parses the string StringUtil.getDateStr returns for the two yyyy-M-d dates as the number
		// of nights; a non-numeric result would throw NumberFormatException.
		night = Integer.parseInt(StringUtil.getDateStr(start.getYear()+"-"+(start.getMonth()+1)+"-"+start.getDay(), end.getYear()+"-"+(end.getMonth()+1)+"-"+end.getDay()));
		nightTxt.setText("共"+night+"晚");// 总晚数
		
		priceTxt = (TextView) findViewById(R.id.txt_price);
		 // rooms is still 1 here, so for roomPrice 300 and 2 nights totalPrice is 600.
		 totalPrice  = roomPrice * night ;
		priceTxt.setText("￥"+totalPrice);// 总价格
		
		debitExplainTxt = (TextView) findViewById(R.id.txt_debit_explain);
		debitExplainTxt.setText("扣款说明：该订单确认后不可被取消修改，若未入住将收取您全额房费RMB"+totalPrice+"。栖云会根据您的付款方式扣除房费，如订单不确认将全额退款至您的付款账户。");
		
		
		couponRlt = (RelativeLayout) findViewById(R.id.rlt_coupon);
		couponRlt.setOnClickListener(this);
		
		jiaImg = (ImageView) findViewById(R.id.img_jia);
		jianImg = (ImageView) findViewById(R.id.img_jian);
		
		jiaImg.setOnClickListener(this);
		jianImg.setOnClickListener(this);
		
		img = (ImageView) findViewById(R.id.img);
		// Shows the first photo when there is one; otherwise the image falls back to a plain
		// colour.
		if(houseRoomData.getPhotos()!=null&&houseRoomData.getPhotos().size()>0){
			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, img,houseRoomData.getPhotos().get(0).getPicture().getPath(),true);
		}else{
			img.setImageResource(R.color.imgbg);
		}
		
		reserveBtn = (Button) findViewById(R.id.btn_reserve);
		reserveBtn.setOnClickListener(this);
		
		
		
		viewList = new ArrayList<View>();
		viewHolderList = new ArrayList<ViewHolder>();

		occupantLlt = (LinearLayout) findViewById(R.id.llt_occupant);
		
		// Starts with one occupant row to match the default of one room; its id 0 is its index.
		View addView = inflater.inflate(R.layout.order_rlt_view, null);
		addView.setId(mark);
		occupantLlt.addView(addView,mark);
		getViewInstance(addView);
	}
	/**
	 * Registers a freshly inflated row: records its view id in a new ViewHolder, attaches the
	 * occupant-select listener to the row's clickable area, and appends to both parallel lists.
	 */
	private void getViewInstance(View addView) {
		ViewHolder vh = new ViewHolder();
		vh.id = addView.getId();
		vh.create_rlt_occupant_view = (RelativeLayout) addView.findViewById(R.id.rlt_occupant_view);
		vh.create_txt_occupant_view = (TextView) addView.findViewById(R.id.txt_occupant_view);
		vh.create_txt_occupant_identitycard_view = (TextView) addView.findViewById(R.id.txt_occupant_identitycard_view);//id
		vh.create_rlt_occupant_view.setOnClickListener(selectProListener);
		viewHolderList.add(vh);
		viewList.add(addView);
	}
		/**
		 * Receives the outcome of the order-create request started in onClick; every message first
		 * dismisses the progress dialog before the switch.
		 */
		public Handler loginHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				DismissDialog();
				switch (msg.what) {
				case HandlerValues.NETWORK_TIMEOUT_ERROR:
					ToastManager.TimeutToast(mContext);
					break;
				case HandlerValues.UNKNOWNERROR:
					ToastManager.ErrorRequestToast(mContext);
					break;
				case HandlerValues.NETWORK_ERROR:
					ToastManager.NetWorkErrorToast(mContext);
					break;
				case HandlerValues.HTTPERROR:
					ToastManager.ErrorRequestToast(mContext);
					break;
				case HandlerValues.DATAFORMATEERROR:
					ToastManager.ErrorRequestToast(mContext);
					break;
				// Shows the server's description and clears the stored preferences through
				// SharedPreferencesUtil.
				case 60:
					ExcuteResult apiResponse1 = (ExcuteResult) msg.obj;
					ToastManager.ShowToast(mContext, apiResponse1.getDescription());
					new SharedPreferencesUtil().ClearData(mContext);
					break;
				case HandlerValues.ORDERCREATESSUCCESS://订单提交成功
					// On success, opens the order detail screen for the new order number with
					// request code 111; a result code of 111 from it makes this screen finish too.
					orderRoomData = (OrderRoomData) msg.obj;
					intent = new Intent(mContext,OrderDetailActivity.class);
					intent.putExtra("orderNo", orderRoomData.getOrderNo());
					startActivityForResult(intent, 111);
					break;
				case HandlerValues.FAIL:
					ExcuteResult apiResponse = (ExcuteResult) msg.obj;
					ToastManager.ShowToast(mContext, apiResponse.getDescription());
					break;
				}
			}
		};
	// 弹出框点击
		public void showPopDetail(View v) {
				View popupwindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_for_detail, null);// 填充价格明细弹出框布局
				int width = v.getMeasuredWidth();
				int height = v.getMeasuredHeight();
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				
				//popwindow中的所需的组件
				closeImg = (ImageView) popupwindow.findViewById(R.id.img_close);
				closeImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ipopupwindowDetail.dismiss();
					}
				});
				popBgRlt = (RelativeLayout) popupwindow.findViewById(R.id.rlt_pop_bg);
				popBgLlt = (LinearLayout) popupwindow.findViewById(R.id.llt_pop_bg);
				dateLlt = (LinearLayout) popupwindow.findViewById(R.id.llt_date);
				popTotalPriceTxt = (TextView) popupwindow.findViewById(R.id.txt_total_price);
				popPriceTxt = (TextView) popupwindow.findViewById(R.id.txt_price);
				// Both totals show the discounted price, so for totalPrice 600 and couponPrice 100
				// they read 500.
				popTotalPriceTxt.setText("共￥"+(totalPrice-couponPrice));
				popPriceTxt.setText("￥"+(totalPrice-couponPrice));
				popNightTxt = (TextView) popupwindow.findViewById(R.id.txt_night);
				popNightTxt.setText("房费："+night+"晚");
				popCouponTxt = (TextView) popupwindow.findViewById(R.id.txt_coupon);
				popCouponTxt.setText("- ￥"+couponPrice);
				// After this, the housePriceLlt and reserveBtn fields refer to the popup's views
				// instead of the form's; the popup's price bar only dismisses, so it cannot open a
				// second popup.
				housePriceLlt = (LinearLayout) popupwindow.findViewById(R.id.llt_house_price);
				housePriceLlt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ipopupwindowDetail.dismiss();
					}
				});
				reserveBtn = (Button) popupwindow.findViewById(R.id.btn_reserve);
				reserveBtn.setText("预定");
				// Routes the popup's reserve button through this activity's onClick, so it runs
				// the same validation and submit as the form's button.
				reserveBtn.setOnClickListener(this);
				
				
				
				try {
					DateUtils.betweenDays(DateUtils.stringToLong(start.getYear()+"-"+(start.getMonth()+1)+"-"+start.getDay(), "yyyy-MM-dd"), DateUtils.stringToLong(end.getYear()+"-"+(end.getMonth()+1)+"-"+end.getDay(), "yyyy-MM-dd"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// One line per entry in StaticValues.datelist, each priced at rooms times
				// roomPrice, e.g. 2 rooms at 300 shows ￥600 per line.
				for (int i = 0; i < StaticValues.datelist.size(); i++) {
					
					View addView = inflater.inflate(R.layout.order_popwindow_rlt_view, null);
					PopViewHolder popViewHolder = new PopViewHolder();
					popViewHolder.viewDateTxt = (TextView) addView.findViewById(R.id.txt_date);
					popViewHolder.viewPriceTxt = (TextView) addView.findViewById(R.id.price);
					
					popViewHolder.viewDateTxt.setText(StaticValues.datelist.get(i));
					popViewHolder.viewPriceTxt.setText("￥"+(rooms*roomPrice));
					
					dateLlt.addView(addView);
				}
				
				popBgLlt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ipopupwindowDetail.dismiss();
					}
				});
				
				ipopupwindowDetail = new PopupWindow(popupwindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 创建PopupWindow实例
				ipopupwindowDetail.setBackgroundDrawable(new BitmapDrawable());
				
				ipopupwindowDetail.setOutsideTouchable(true);// 触摸弹窗外部区域，弹窗会自动消失
				ipopupwindowDetail.setFocusable(true);// 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
				// 显示在所点击视图的上方
				ipopupwindowDetail.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-height);
			
		}
		/**
		 * Holds one occupant row's views; id stays -1 until getViewInstance copies the row's view
		 * id in.
		 */
		public class ViewHolder {
			private RelativeLayout create_rlt_occupant_view;
			private TextView create_txt_occupant_view;
			/**
			 * Holds the chosen occupant's id, not an identity card number; empty means no occupant
			 * picked for that row.
			 */
			private TextView create_txt_occupant_identitycard_view;
			private int id = -1;
		}
		public class PopViewHolder {
			private TextView viewDateTxt;
			private TextView viewPriceTxt;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.rlt_coupon:
				
				// Passes the current selection and type so the coupon screen can start from them;
				// its result returns with result code 899.
				intent = new Intent(mContext, CouponSelectActivity.class);
				intent.putExtra("couponDataList", (Serializable)couponDataList);
				intent.putExtra("couponType", couponType);
				intent.putExtra("houseRoomData", houseRoomData);
				startActivityForResult(intent,899);
				
				break;
			case R.id.btn_reserve://预定
				
				//判断入住人是否为空
				for (int i = 0; i < viewHolderList.size(); i++) {
					// Every row must have an occupant picked before the order is sent; the first
					// empty row stops the submit with a toast.
					if(viewHolderList.get(i).create_txt_occupant_identitycard_view.getText().toString().equals("")||viewHolderList.get(i).create_txt_occupant_identitycard_view==null){
						ToastManager.ShowToast(mContext, "入住人不能为空");
						return;
					}
				}
				// The phone must be non-blank and at least 11 characters long; longer input is not
				// rejected here.
				if(phoneEdit.getText().toString().trim().equals("")){
					ToastManager.ShowToast(mContext, "手机号不能为空");
					return ;
				}else if (phoneEdit.getText().toString().length()<11) {
					ToastManager.ShowToast(mContext, "手机号不正确");
					return ;
				}
				
				// The progress dialog stays up until loginHandler dismisses it on any reply.
				ShowDialog(mContext);
				String begainStr=start.getYear()+"-"+(start.getMonth()+1)+"-"+start.getDay();
				String endStr=end.getYear()+"-"+(end.getMonth()+1)+"-"+end.getDay();
				
				//键值对
				String parameter = RequestEntityFactory.getInstance().OrderCreateEntity(houseRoomData.getId(), begainStr, endStr, rooms+"", couponType, phoneEdit.getText().toString(), occupantsList,couponsIdList);
				StartNetRequest(parameter, ConnectionConstant.ORDERCREATEREQUEST, loginHandler, mContext);
				break;
			case R.id.img_jia://供多少间
				rooms++;
				// For roomPrice 300, 2 nights and rooms going from 2 to 3, totalPrice becomes
				// 1800; with couponPrice 100 the form shows ￥1700.
				totalPrice = roomPrice * night * rooms ;
				debitExplainTxt.setText("扣款说明：该订单确认后不可被取消修改，若未入住将收取您全额房费RMB"+totalPrice+"。栖云会根据您的付款方式扣除房费，如订单不确认将全额退款至您的付款账户。");
				priceTxt.setText("￥"+(totalPrice-couponPrice));// 总价格
				roomsTxt.setText(rooms+"间");// 间数
				
				// The new row gets id mark, which equals its index in viewHolderList, so
				// onActivityResult can find it by that id.
				mark++;
				View addView = inflater.inflate(R.layout.order_rlt_view, null);
				addView.setId(mark);
				occupantLlt.addView(addView,mark);
				getViewInstance(addView);
				
				break;
			case R.id.img_jian://供多少间
				// At one room nothing changes, so the first row is never removed.
				if(rooms!=1){
					rooms--;
					totalPrice = roomPrice * night * rooms ;
					debitExplainTxt.setText("扣款说明：该订单确认后不可被取消修改，若未入住将收取您全额房费RMB"+totalPrice+"。栖云会根据您的付款方式扣除房费，如订单不确认将全额退款至您的付款账户。");
					priceTxt.setText("￥"+(totalPrice-couponPrice));// 总价格
					roomsTxt.setText(rooms+"间");// 间数
					
					int childNum = occupantLlt.getChildCount();
					if(childNum>1){
						occupantLlt.removeViewAt(childNum - 1);
						
						// The removed row's occupant id is read before its holder is dropped so
						// the matching entry can be taken out of occupantsList.
						String identitycard = viewHolderList.get(viewHolderList.size()-1).create_txt_occupant_identitycard_view.getText().toString();
						viewHolderList.remove(viewHolderList.size()-1);//删除监听器
						viewList.remove(viewList.size()-1);//删除视图
						mark--;
	            		MyLog.d("testlog  id=", identitycard);
						if(!identitycard.equals("")){
							for (int i = 0; i < occupantsList.size(); i++) {
								if(identitycard.equals(occupantsList.get(i).getId())){
									occupantsList.remove(i);
								}
							}
						}
					}
				}
				
				
				break;
			case R.id.llt_house_price:
				showPopDetail(v);
				break;
			default:
				break;
			}
		}
		OnClickListener selectProListener = new OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	//选择点击 成员
	        	View view =(View)v.getParent();
	        	MyLog.d("create  json",view.getId()+"");
	        	for (int j = 0; j < occupantLlt.getChildCount(); j++) {
					ViewHolder viewHolder = viewHolderList.get(j);
		        	MyLog.d("createclassjson","view.getId()=="+view.getId()+"  viewHolder.id=="+viewHolder.id);
		        	if(view.getId()==viewHolder.id){
		        		intent = new Intent(mContext, OccupantSelectActivity.class);
						// The row id comes back in the result so onActivityResult can update the
						// same row.
						intent.putExtra("id", view.getId());
						
						// The row's current occupant id is sent as typeId so that entry can be
						// replaced when a new occupant comes back.
						String typeId = viewHolder.create_txt_occupant_identitycard_view.getText().toString();//入住人ID
						if(!typeId.equals("")&&typeId!=null){
							intent.putExtra("typeId", typeId);
						}else{
							intent.putExtra("typeId", "");
						}
						intent.putExtra("occupantsList", (Serializable)occupantsList);
						startActivityForResult(intent,999);
					}
				}
	        }
	    };
		
		
		// 页面返回处理
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Result 111 from the order detail screen closes any open popup and passes 111 on to
			// this screen's caller.
			if(resultCode==111){
				if (ipopupwindowDetail != null) {
					ipopupwindowDetail.dismiss();
				}
				this.setResult(111);
				finish();
			}
			// Occupant picked: drop the entry for the row's previous occupant, then write the new
			// one into the row whose index equals the returned id and append it to occupantsList.
			if(resultCode==999){
				occupantData = (OccupantData) data.getSerializableExtra("occupantData");
				String typeId = data.getExtras().getString("typeId");
				MyLog.d("testlog", "typeId="+typeId);
				if(!typeId.equals("")){
					for (int i = 0; i < occupantsList.size(); i++) {
						if(occupantsList.get(i).getId().equals(typeId)){
							occupantsList.remove(i);
							MyLog.d("testlog", "remove");
						}
					}
				}
				int id = data.getExtras().getInt("id");
				for (int j = 0; j < viewHolderList.size(); j++) {
					// Works because each row's view id equals its position in viewHolderList.
					if(id==j){
						ViewHolder viewHolder = viewHolderList.get(j);
						viewHolder.create_txt_occupant_view.setText(occupantData.getRealname());
						viewHolder.create_txt_occupant_identitycard_view.setText(occupantData.getId());
						occupants = new Occupants();
						occupants.setId(occupantData.getId());
						occupants.setRealname(occupantData.getRealname());
						occupants.setIdentityCard(occupantData.getIdentityCard());
						occupantsList.add(occupants);
						MyLog.d("testlog", "occupantData.getId()="+occupantData.getId());
					}
				}
				MyLog.d("testlog", "occupantsList.size()="+occupantsList.size());
			}
			// Coupon selection returned: couponsIdList is rebuilt from scratch, so the newest
			// selection always replaces the earlier one.
			if(resultCode==899){
				String typeStr = data.getExtras().getString("typeStr");
				couponsIdList.clear();
				couponDataList = (List<CouponData>) data.getExtras().getSerializable("stringList");
				if(typeStr.equals("coupon")){//抵现券
					couponType="coupon";
					if(couponDataList!=null&&!couponDataList.isEmpty()){
						couponTxt.setText(couponDataList.get(0).getCoupon().getName());
						// A coupon takes off only the first item's cost, whatever the list size.
						couponPrice = couponDataList.get(0).getCoupon().getCost();
						priceTxt.setText("￥"+(totalPrice-couponPrice));// 总价格
					}else{
						couponPrice = 0;
						couponTxt.setText("");
						priceTxt.setText("￥"+(totalPrice-couponPrice));// 总价格
					}
					
				}else{//代金券
					couponType="voucher";
					if(couponDataList!=null&&!couponDataList.isEmpty()){
						couponTxt.setText(""+couponDataList.get(0).getCoupon().getName()+"X"+couponDataList.size());
						// Vouchers are counted as identical: the first item's cost times the
						// count, e.g. 3 vouchers of 50 give 150.
						couponPrice = couponDataList.get(0).getCoupon().getCost()*couponDataList.size();
						priceTxt.setText("￥"+(totalPrice-couponPrice));// 总价格
					}else{
						couponPrice = 0;
						couponTxt.setText("");
						priceTxt.setText("￥"+(totalPrice-couponPrice));// 总价格
					}
					
				}
				if(couponDataList!=null&&!couponDataList.isEmpty()){
					for (int i = 0; i < couponDataList.size(); i++) {
						couponsIdList.add(couponDataList.get(i).getId());
					}
				}
			}
		}
}
