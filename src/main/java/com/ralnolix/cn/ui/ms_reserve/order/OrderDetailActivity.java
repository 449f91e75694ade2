/*
 * Shows one room order, fetched by its order number, and lets the user pay, cancel, review or open
 * the house page. onCreate reads the order number and an optional type flag, and InitData sends
 * the detail request. loginHandler receives the reply, stores the order, derives the prices and
 * only then calls InitView to fill the screen. For unpaid orders, getTimeDuring starts a
 * once-a-second runnable that counts down to the payment deadline. Child screens report back
 * through onActivityResult: result 111 reloads the order in a paid state, and 888 is handed on to
 * this page's caller.
 */
package com.ralnolix.cn.ui.ms_reserve.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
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
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.HouseDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.my.release.ReleaseNewActivity;
import com.ralnolix.cn.util.DateUtils;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.commonutil.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderDetailActivity extends ProgressActivity implements OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView titleText;
	Intent i;
	/**
	 * Stays 0 unless the "type" extra is exactly 1. When it is 1, InitView hides the timer and
	 * bottom bar and, for most statuses, the cancel button.
	 */
	int type;
	private Button ydBtn, quxiaoBtn, dpBtn;
	private TextView timeTxt;
	private PopupWindow ipopupwindowDetail;
	private RelativeLayout popBgRlt;
	private LinearLayout popBgLlt;
	private TextView popTotalPriceTxt, popPriceTxt, popNightTxt, popCouponTxt;
	private Button reserveBtn;
	OrderRoomData orderRoomData;
	private LayoutInflater inflater;
	private LinearLayout occupantLlt, timeLlt;
	private RelativeLayout bottomRlt;
	private ImageView img, closeImg;
	private RelativeLayout rlt;
	private LinearLayout btnLlt, housePriceLlt;
	private TextView houseNameTxt, addressTxt, couponTxt, phoneTxt, dateTxt, nameTxt, scoringTxt, roomsTxt,
			occupantTxt, priceTxt, orderNoTxt, checkExplainTxt, debitExplainTxt, xqTxt, txt_price_total, statusTxt;
	private String orderNo;
	/**
	 * Milliseconds left to pay. getTimeDuring sets it and the runnable lowers it by 1000 on each
	 * tick.
	 */
	private long countdownTime;
	private String timefromServer;
	private LinearLayout dateLlt;
	/**
	 * Set from the order's total cost in loginHandler before InitView runs, and shown both on the
	 * page and in the price popup.
	 */
	private int totalPrice;
	private int rooms = 1;
	int night;
	private int roomPrice;
	/**
	 * Stays 0 when the order has no coupons; otherwise loginHandler fills it from the first
	 * coupon's cost.
	 */
	private int couponPrice = 0;
	/**
	 * Length of the payment window in ms. It defaults to 30 minutes (1800000) and is replaced by
	 * endTime minus inTime once both parse. It is passed to the payment screen.
	 */
	private long chaoshitime;
	/**
	 * Check-in and check-out days, filled by getHotelDayBean just before they are put into the
	 * house-detail intent.
	 */
	HotelDayBean start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		mContext = this;
		inflater = LayoutInflater.from(mContext);

		// type is copied only when the extra equals 1, so any other value leaves it at 0. The
		// order number is needed by InitData right below.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getInt("type") == 1) {
				type = getIntent().getExtras().getInt("type");
			}
			orderNo = getIntent().getExtras().getString("orderNo");
		}

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("订单详情");
		rlt = (RelativeLayout) findViewById(R.id.rlt);
		timeLlt = (LinearLayout) findViewById(R.id.llt_time);
		// The content stays hidden until loginHandler receives the order data and makes it
		// visible.
		rlt.setVisibility(View.GONE);
		InitData();
	}

	@Override
	protected void onDestroy() {
		// Without this, the posted countdown runnable would keep firing after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public void InitData() {

		String parameter = RequestEntityFactory.getInstance().OrderDetailEntity(orderNo);
		// The reply comes back on loginHandler, whose message code 34 stores the order and calls
		// InitView. InitView must not run before that because it reads orderRoomData.
		StartNetRequest(parameter, ConnectionConstant.ORDERDETAILREQUEST, loginHandler, mContext);
	}

	public void InitView() {

		timeTxt = (TextView) findViewById(R.id.txt_time);
		reserveBtn = (Button) findViewById(R.id.btn_reserve);
		reserveBtn.setOnClickListener(this);
		housePriceLlt = (LinearLayout) findViewById(R.id.llt_house_price);
		housePriceLlt.setOnClickListener(this);
		bottomRlt = (RelativeLayout) findViewById(R.id.rlt_bottom);
		bottomRlt.setOnClickListener(this);
		quxiaoBtn = (Button) findViewById(R.id.btn_quxiao);
		quxiaoBtn.setOnClickListener(this);
		btnLlt = (LinearLayout) findViewById(R.id.llt_btn);
		btnLlt.setVisibility(View.GONE);
		dpBtn = (Button) findViewById(R.id.btn_dp);
		dpBtn.setOnClickListener(this);
		ydBtn = (Button) findViewById(R.id.btn_yd);
		ydBtn.setOnClickListener(this);
		txt_price_total = (TextView) findViewById(R.id.txt_price_total);
		statusTxt = (TextView) findViewById(R.id.txt_status);
		nameTxt = (TextView) findViewById(R.id.txt_name);
		scoringTxt = (TextView) findViewById(R.id.txt_scoring);
		roomsTxt = (TextView) findViewById(R.id.txt_rooms);
		occupantTxt = (TextView) findViewById(R.id.txt_occupant);
		couponTxt = (TextView) findViewById(R.id.txt_coupon);
		phoneTxt = (TextView) findViewById(R.id.txt_phone);
		xqTxt = (TextView) findViewById(R.id.txt_xq);
		xqTxt.setOnClickListener(this);
		orderNoTxt = (TextView) findViewById(R.id.txt_order_no);
		checkExplainTxt = (TextView) findViewById(R.id.txt_check_explain);
		debitExplainTxt = (TextView) findViewById(R.id.txt_debit_explain);
		occupantLlt = (LinearLayout) findViewById(R.id.llt_occupant);
		addressTxt = (TextView) findViewById(R.id.txt_ms_address);
		houseNameTxt = (TextView) findViewById(R.id.txt_house_name);
		dateTxt = (TextView) findViewById(R.id.txt_date);
		img = (ImageView) findViewById(R.id.img);
		priceTxt = (TextView) findViewById(R.id.txt_price);
		// totalPrice was already set by loginHandler, so both labels show the order's total cost.
		priceTxt.setText("￥" + totalPrice);
		txt_price_total.setText("￥" + totalPrice);
		// Integer.parseInt throws NumberFormatException if the StringUtil result is not a plain
		// number.
		night = Integer.parseInt(StringUtil.getDateStr(orderRoomData.getBeginDate(), orderRoomData.getEndDate()));
		// Only the first photo is loaded; with no photos the image falls back to a plain colour
		// resource.
		if (orderRoomData.getRoom().getPhotos() != null && orderRoomData.getRoom().getPhotos().size() > 0) {
			AsyncImageLoader.getInstance(mContext)
					.displayBitmap(mContext, img, orderRoomData.getRoom().getPhotos().get(0).getPicture().getPath(), true);
		} else {
			img.setImageResource(R.color.imgbg);
		}
		MyLog.d("json", orderRoomData.getStatus());

		// Runs before the status checks, so the "create"/"inpayment" branch below can still show
		// the timer and bottom bar again even when type is 1.
		if (type == 1) {
			timeLlt.setVisibility(View.GONE);
			txt_price_total.setVisibility(View.VISIBLE);
			bottomRlt.setVisibility(View.GONE);
		}
		// Each known status sets its label. With type 1, every status other than
		// "create"/"inpayment" hides the bottom bar and cancel button. A status matching no branch
		// leaves the label as it was.
		if (orderRoomData.getStatus().equals("cancel")) {
			statusTxt.setText("已取消");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}

		} else if (orderRoomData.getStatus().equals("create") || orderRoomData.getStatus().equals("inpayment")) {
			statusTxt.setText("待付款");
			timeLlt.setVisibility(View.VISIBLE);
			// Only unpaid orders start the countdown; every other status leaves the timer row as
			// set above.
			getTimeDuring();
			bottomRlt.setVisibility(View.VISIBLE);
		} else if (orderRoomData.getStatus().equals("close")) {
			statusTxt.setText("已取消");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("refund")) {
			statusTxt.setText("申请退款中");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("refunding")) {
			statusTxt.setText("退款中");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("refunded")) {
			statusTxt.setText("退款成功");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("refund_fail")) {
			statusTxt.setText("退款失败");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("paid")) {
			statusTxt.setText("待确认");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("travel")) {
			statusTxt.setText("待出行");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		} else if (orderRoomData.getStatus().equals("comment")) {
			statusTxt.setText("待点评");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
				// "comment" is the one status that also shows the button row holding the review
				// and btn_yd buttons.
				btnLlt.setVisibility(View.VISIBLE);
			}
		} else if (orderRoomData.getStatus().equals("success")) {
			statusTxt.setText("已完成");
			if (type == 1) {
				bottomRlt.setVisibility(View.GONE);
				quxiaoBtn.setVisibility(View.GONE);
			}
		}

		houseNameTxt.setText(orderRoomData.getRoom().getHouse().getName());
		orderNoTxt.setText(orderRoomData.getOrderNo());
		addressTxt.setText(orderRoomData.getRoom().getHouse().getAddress());
		nameTxt.setText(orderRoomData.getRoom().getName());
		scoringTxt.setText(orderRoomData.getRoom().getBedType() + "|" + orderRoomData.getRoom().getBreakfast() + "|"
				+ orderRoomData.getRoom().getBroadband());
		dateTxt.setText("入住：" + orderRoomData.getBeginDate() + "|" + "离店：" + orderRoomData.getEndDate() + "  "
				+ orderRoomData.getDays() + "晚");
		roomsTxt.setText(orderRoomData.getCountRooms() + "间");
		phoneTxt.setText(orderRoomData.getMobile());

		occupantLlt = (LinearLayout) findViewById(R.id.llt_occupant);
		MyLog.d("jsongetOccupants=", orderRoomData.getOccupants().size() + "");
		// One inflated row per occupant. onActivityResult clears this container before reloading,
		// so rows are not added twice.
		for (int i = 0; i < orderRoomData.getOccupants().size(); i++) {
			View addView = inflater.inflate(R.layout.order_rlt_view1, null);
			ViewHolder vh = new ViewHolder();
			vh.create_txt_occupant_view = (TextView) addView.findViewById(R.id.txt_occupant_view);
			vh.create_txt_occupant_view.setText(orderRoomData.getOccupants().get(i).getRealname());
			occupantLlt.addView(addView);
		}
	}

	/**
	 * Bound to the thread that creates the activity, so the runnable's view updates run on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	/**
	 * Ticks once a second by posting itself again. It subtracts 1000 ms and shows the remaining
	 * time as minutes:seconds. The page closes once no time remains; onDestroy stops the ticks.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			countdownTime = countdownTime - 1000;
			// Worked example: 125000 ms drops to 124000, giving 124000/60000 = 2 minutes and 124 %
			// 60 = 4 seconds, so "02:04".
			String hms = String.format("%02d:%02d", countdownTime / 60000, countdownTime / 1000 % 60);
			timeTxt.setText(hms);
			if (countdownTime <= 0) {
				finish();
			}

			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Computes how long the user still has to pay and starts the ticking. It counts down from the
	 * order's in-time using the device clock.
	 */
	private void getTimeDuring() {
		chaoshitime = 1800000;
		timefromServer = orderRoomData.getInTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date serverDate = df.parse(timefromServer);

			Date intime = df.parse(orderRoomData.getInTime());
			Date endtime = df.parse(orderRoomData.getEndTime());
			// Example: inTime 10:00:00 and endTime 10:30:00 give 1800000 ms. If the device clock
			// reads 10:05:00, duringTime is 300000 and countdownTime is 1500000, so the first tick
			// shows "24:59".
			chaoshitime = endtime.getTime() - intime.getTime();
			long duringTime = (new Date()).getTime() - serverDate.getTime();
			countdownTime = chaoshitime - duringTime;
			// If either time fails to parse, the catch below skips this post, so no countdown runs
			// and chaoshitime keeps whichever value it last held.
			handler.postDelayed(runnable, 0);// 0s间隔调用
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Becomes true after the payment screen returns 111. From then on the cancel button returns
	 * 111 to the caller instead of asking to cancel.
	 */
	boolean isPay = false;

	@SuppressWarnings("deprecation")
	public void showPopDetail(View v) {
		// 一个自定义的布局，作为显示的内容
		View popupwindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_for_detail, null);
		int popupWidth = v.getMeasuredWidth();
		int popupHeight = v.getMeasuredHeight();

		int[] location = new int[2];
		v.getLocationOnScreen(location);// 设置pop出现的位置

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
		// Shows the same totalPrice as the page; the coupon line below is shown separately, not
		// subtracted here.
		popTotalPriceTxt.setText("共￥" + totalPrice);
		popPriceTxt.setText("￥" + totalPrice);

		popNightTxt = (TextView) popupwindow.findViewById(R.id.txt_night);
		popNightTxt.setText("房费：" + night + "晚");

		popCouponTxt = (TextView) popupwindow.findViewById(R.id.txt_coupon);
		popCouponTxt.setText("- ￥" + couponPrice);

		housePriceLlt = (LinearLayout) popupwindow.findViewById(R.id.llt_house_price);
		housePriceLlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ipopupwindowDetail.dismiss();
			}
		});

		reserveBtn = (Button) popupwindow.findViewById(R.id.btn_reserve);
		// The popup's own reserve button reuses this activity's onClick, so it opens the payment
		// screen just like the page button.
		reserveBtn.setOnClickListener(this);

		try {
			DateUtils.betweenDays(DateUtils.stringToLong(orderRoomData.getBeginDate(), "yyyy-MM-dd"),
					DateUtils.stringToLong(orderRoomData.getEndDate(), "yyyy-MM-dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Rows come from the shared StaticValues.datelist. Each row shows rooms times the room
		// price, e.g. 2 rooms at 300 give "￥600".
		for (int i = 0; i < StaticValues.datelist.size(); i++) {
			View addView = inflater.inflate(R.layout.order_popwindow_rlt_view, null);
			PopViewHolder popViewHolder = new PopViewHolder();
			popViewHolder.viewDateTxt = (TextView) addView.findViewById(R.id.txt_date);
			popViewHolder.viewPriceTxt = (TextView) addView.findViewById(R.id.price);
			popViewHolder.viewDateTxt.setText(StaticValues.datelist.get(i));
			popViewHolder.viewPriceTxt.setText("￥" + rooms * roomPrice);
			dateLlt.addView(addView);
		}
		popBgLlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ipopupwindowDetail.dismiss();
			}
		});

		// A background drawable plus outside-touchable and focusable lets taps outside the content
		// and the back key dismiss the popup.
		ipopupwindowDetail = new PopupWindow(popupwindow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ipopupwindowDetail.setBackgroundDrawable(new BitmapDrawable());
		ipopupwindowDetail.setOutsideTouchable(true);

		ipopupwindowDetail.setFocusable(true);

		// The y offset is the anchor's top minus the anchor's own measured height.
		ipopupwindowDetail.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);

	}

	Dialog alertDialog;
	TextView dialogTitleTxt, dialogMsgTxt, agreementTxt;
	Button btnSure, btnCancel;

	/**
	 * Asks for confirmation before cancelling. Only the confirm button sends the cancel request,
	 * and its result arrives on loginHandler.
	 */
	public void showDialog(String title, String msg, final OrderRoomData orderRoomData) {
		alertDialog = new Dialog(mContext, R.style.translucent);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sure_cancel, null);
		alertDialog.setContentView(view);
		btnSure = (Button) view.findViewById(R.id.btn_sure);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		dialogTitleTxt = (TextView) view.findViewById(R.id.txt_dialog_title);
		dialogMsgTxt = (TextView) view.findViewById(R.id.txt_dialog_msg);
		agreementTxt = (TextView) view.findViewById(R.id.txt_agreement);
		agreementTxt.setVisibility(View.VISIBLE);
		agreementTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementTxt.setVisibility(View.GONE);
		dialogTitleTxt.setText(title);
		dialogMsgTxt.setText(msg);

		// Not cancelable, so back and outside touches leave the dialog open. The key listener
		// returns false, so keys still reach default handling.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				String parameter = RequestEntityFactory.getInstance().OrderDetailEntity(orderRoomData.getOrderNo());
				// The request body comes from the same entity builder as the detail request, but
				// it is sent under the cancel request constant. On success loginHandler returns
				// 888 and closes the page.
				StartNetRequest(parameter, ConnectionConstant.ORDERCANCELREQUEST, loginHandler, mContext);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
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
	 * Turns two "yyyy-MM-dd" strings into start and end day beans. If parsing fails, the affected
	 * calendar keeps the current time.
	 */
	public void getHotelDayBean(String time, String time1) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		try {
			c1.setTimeInMillis(stringToLong(time, "yyyy-MM-dd"));
			c2.setTimeInMillis(stringToLong(time1, "yyyy-MM-dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		start = new HotelDayBean();
		// Calendar.MONTH is zero-based, so January reaches setData as 0.
		start.setData(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
		end = new HotelDayBean();
		end.setData(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * String -> Date
	 * 
	 * @param strTime
	 *            要转换的string类型的时间
	 * @param formatType
	 *            要转换的格式yyyy-MM-dd HH:mm:ss//yyyyMMddHHmmss
	 * @throws ParseException
	 */
	public static Date stringToDate(String strTime, String formatType) throws ParseException {
		// A new formatter per call; the pattern must match strTime or parse throws ParseException.
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);

		return formatter.parse(strTime);
	}

	/**
	 * String -> long
	 * 
	 * @param strTime
	 *            要转换的String类型的时间
	 * @param formatType
	 *            时间格式
	 * @throws ParseException
	 */
	public static long stringToLong(String strTime, String formatType) throws ParseException {
		Date date = stringToDate(strTime, formatType); // String类型转成date类型
		if (date == null) {
			return 0;
		} else {
			return dateToLong(date); // date类型转成long类型
		}
	}

	/**
	 * Date -> long
	 * 
	 * @param date
	 *            要转换的时间
	 */
	public static long dateToLong(java.util.Date date) {
		return date.getTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_reserve:
			// chaoshitime travels with the in-time, so the payment screen receives the same window
			// length used here.
			i = new Intent(mContext, OrderPaymentActivity.class);
			i.putExtra("orderNo", orderNo);
			i.putExtra("priceStr", "￥" + totalPrice);
			i.putExtra("inTime", orderRoomData.getInTime());
			i.putExtra("chaoshitime", chaoshitime);
			// The payment screen's result code 111 is handled in onActivityResult as a completed
			// payment.
			startActivityForResult(i, 111);
			break;
		case R.id.llt_house_price:
			showPopDetail(v);
			break;
		case R.id.txt_xq:
			i = new Intent(mContext, HouseDetailActivity.class);
			i.putExtra("source", 1);
			i.putExtra("houseRoomData", orderRoomData.getRoom());
			// start and end must be filled before being put into the intent, hence this call sits
			// right here.
			getHotelDayBean(orderRoomData.getBeginDate(), orderRoomData.getEndDate());
			i.putExtra("start", start);
			i.putExtra("end", end);
			startActivityForResult(i, 111);
			break;
		case R.id.btn_quxiao:
			// After payment the button is relabelled, and pressing it hands 111 back to the
			// caller.
			if (isPay) {
				setResult(111);
				finish();
			} else {// 付款前取消订单
				showDialog("提示", "确认取消当前订单?", orderRoomData);
			}

			break;
		case R.id.btn_dp:
			i = new Intent();
			i.setClass(mContext, ReleaseNewActivity.class);
			i.putExtra("orderRoomData", orderRoomData);
			// A result code of 888 from the review screen makes this page pass 888 on and close.
			startActivityForResult(i, 888);

			break;
		case R.id.btn_yd:
			i = new Intent();
			// Opens a fresh detail page for the same order without a type extra, so that page runs
			// with type 0.
			i.setClass(mContext, OrderDetailActivity.class);
			i.putExtra("orderNo", orderRoomData.getOrderNo());
			startActivityForResult(i, 888);
			break;
		default:
			break;
		}
	}

	public class ViewHolder {
		private TextView create_txt_occupant_view;
		private TextView create_txt_occupant_identitycard_view;
		private RelativeLayout create_rlt_occupant_view;
		private int id = -1;

	}

	public class PopViewHolder {
		private TextView viewDateTxt;
		private TextView viewPriceTxt;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After payment the order is requested again. The timer row and bottom bar are hidden, and
		// the occupant rows are cleared so InitView can add them afresh.
		if (resultCode == 111) {
			rlt.setVisibility(View.GONE);
			InitData();
			timeLlt.setVisibility(View.GONE);
			occupantLlt.removeAllViews();
			isPay = true;
			bottomRlt.setVisibility(View.GONE);
			quxiaoBtn.setText("支付完成");
		}
		// 888 from any child is passed straight through to this page's caller.
		if (resultCode == 888) {
			setResult(888);
			finish();
		}
	}

	/**
	 * Receives every network reply for this page; each one first dismisses the progress dialog.
	 */
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DismissDialog();
			switch (msg.what) {
			case HandlerValues.NETWORK_ERROR: { // 网络异常
				ToastManager.NetWorkErrorToast(mContext);
				break;
			}
			case HandlerValues.NETWORK_TIMEOUT_ERROR: {// 网络连接超时
				ToastManager.TimeutToast(mContext);
				break;

			}
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
			case HandlerValues.DATAFORMATEERROR: {
				ToastManager.ErrorRequestToast(mContext);
				break;
			}
			case 34:
				// Code 34 carries the order object. Prices and room count are stored here because
				// InitView, called last, reads them.
				orderRoomData = (OrderRoomData) msg.obj;
				rlt.setVisibility(View.VISIBLE);
				roomPrice = orderRoomData.getRoom().getPrice();
				totalPrice = orderRoomData.getTotalCost();
				if (orderRoomData.getCoupons() != null && !orderRoomData.getCoupons().isEmpty()) {
					// With several coupons, the first coupon's cost is multiplied by the count,
					// e.g. two coupons of 20 give 40. A single coupon uses its cost directly.
					if (orderRoomData.getCoupons().size() > 1) {
						couponPrice = orderRoomData.getCoupons().get(0).getMemberCoupon().getCoupon().getCost()
								* orderRoomData.getCoupons().size();
					} else {
						couponPrice = orderRoomData.getCoupons().get(0).getMemberCoupon().getCoupon().getCost();
					}
				}

				rooms = orderRoomData.getCountRooms();
				InitView();
				break;
			case HandlerValues.ORDERCANCELSSUCCESS:
				setResult(888);
				finish();
				break;
			case HandlerValues.FAIL: {// 错误码
				// On FAIL the message object is an ExcuteResult, and its description is shown as a
				// toast.
				ExcuteResult apiResponse = (ExcuteResult) msg.obj;
				ToastManager.ShowToast(mContext, apiResponse.getDescription());
				break;
			}
			default:
				break;
			}
		}
	};
}
