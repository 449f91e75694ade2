/*
 * Shows an order's price and remaining payment time, lets the user pick WeChat or Alipay, asks the
 * backend for payment data and starts the chosen payment SDK. The order number, price, start time
 * and timeout come from Intent extras. The pay button sends a request whose reply reaches
 * loginHandler: WxData goes to WxPay, and a sign string goes to pay, which runs Alipay on a worker
 * thread and posts the result to mHandler. A "9000" Alipay status or a "myBroadcastReceiver"
 * broadcast closes the page with result 111. Meanwhile runnable counts down once per second and
 * closes the page when time runs out.
 */
package com.ralnolix.cn.ui.ms_reserve.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.pay.WxData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.alipay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付订单
 * OrderPaymentActivity
 */
public class OrderPaymentActivity extends ProgressActivity implements View.OnClickListener {

	private Context mContext;
    private ImageView back;
	private TextView titleText;
	private RelativeLayout wxRlt,zfbRlt;
	private ImageView wxImg,zfbImg;
	private Button reserveBtn;
	/**
	 * Only "wx" and "zfb" are ever assigned, and WeChat stays selected unless the Alipay row is
	 * tapped.
	 */
	private String typeStr = "wx";
	private IWXAPI api;
	private TextView priceTxt;
	private TextView timeTxt;
	private String orderNo;
	private String priceStr;
	private String inTime;
	/**
	 * chaoshitimeStr holds the raw "chaoshitime" extra and chaoshitime copies it; because diff is
	 * in milliseconds, it is treated as a timeout in milliseconds.
	 */
	private long chaoshitime,chaoshitimeStr;
	private String sign;
	/**
	 * Filled by loginHandler for what 54 just before WxPay reads it.
	 */
	private WxData wxData;
	private MyBroadcastReceiver mbcr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_payment);
		mContext = this;
		// Without extras, orderNo, priceStr and inTime stay null and chaoshitimeStr stays 0.
		if (getIntent().getExtras() != null) {
			orderNo = getIntent().getExtras().getString("orderNo");
			priceStr = getIntent().getExtras().getString("priceStr");
			inTime = getIntent().getExtras().getString("inTime");
			chaoshitimeStr = getIntent().getExtras().getLong("chaoshitime");
		}
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// The views must exist before getTimeDuring posts runnable, because each tick writes to
		// timeTxt.
		InitView();
		getTimeDuring();
		mbcr = new MyBroadcastReceiver();  // 监听广播消息
		IntentFilter filter = new IntentFilter();
		filter.addAction("myBroadcastReceiver");
		// 只收本应用发出的广播：其它应用无权限，发来的不算支付成功
		if (Build.VERSION.SDK_INT >= 33) {
			// The overload that takes flags exists only from API 33, so older versions use the one
			// without them.
			registerReceiver(mbcr, filter, "com.ralnolix.cn.permission.PAY_RESULT", null, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mbcr, filter, "com.ralnolix.cn.permission.PAY_RESULT", null);
		}
	}

	@Override
	protected void onDestroy() {
		// runnable reposts itself forever, so it has to be removed here or it would keep ticking
		// after the page is gone.
		handler.removeCallbacks(runnable);
		if (mbcr != null) {
			// Setting mbcr to null afterwards keeps a second onDestroy from unregistering twice.
			unregisterReceiver(mbcr);
			mbcr = null;
		}
		super.onDestroy();
	}

	public  void InitView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("支付订单");
		priceTxt = (TextView) findViewById(R.id.txt_price);
		priceTxt.setText(priceStr);
		wxRlt = (RelativeLayout) findViewById(R.id.rlt_wx);
		zfbRlt = (RelativeLayout) findViewById(R.id.rlt_zfb);
		wxRlt.setOnClickListener(this);
		zfbRlt.setOnClickListener(this);
		wxImg = (ImageView) findViewById(R.id.img_wx_on);
		zfbImg = (ImageView) findViewById(R.id.img_zfb_on);
		reserveBtn = (Button) findViewById(R.id.btn_reserve);
		reserveBtn.setOnClickListener(this);
		timeTxt = (TextView) findViewById(R.id.txt_time);
	}

	/**
	 * The reply comes back through loginHandler, whose case 49 passes a sign string to pay.
	 */
	public void AlipayData() {
		String parameter = RequestEntityFactory.getInstance().PayAlipayEntity(orderNo);
		StartNetRequest(parameter, 1046, loginHandler, mContext);
	}

	/**
	 * Builds the same order entity as AlipayData but sends it under code 1052; the reply also
	 * arrives on loginHandler.
	 */
	public void WxpayData() {
		String parameter = RequestEntityFactory.getInstance().PayAlipayEntity(orderNo);
		StartNetRequest(parameter, 1052, loginHandler, mContext);
	}

	//获取后台超时时间,计算剩余支付时间
	private void  getTimeDuring(){
		chaoshitime = chaoshitimeStr;
		timefromServer = inTime;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date postime = df.parse(timefromServer); // 支付时间
			Date currtime = new Date(); // 当前时间
			// Example: if the order started 300000 ms ago and chaoshitime is 900000, countdownTime
			// is 600000, so the first tick shows "09:59".
			long diff =currtime.getTime()- postime.getTime();// 差值为毫秒
			// The result can already be zero or negative for an expired order; the first tick then
			// closes the page.
			countdownTime = chaoshitime - diff;
			handler.postDelayed(runnable, 0);// 立即开始倒计时
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_wx:
			typeStr = "wx";
			wxImg.setImageResource(R.drawable.checkon);
			zfbImg.setImageResource(R.drawable.checkup);
			break;
		case R.id.back:
			this.finish();
			break;
			case R.id.btn_reserve:
				// Any value other than "wx" is paid with Alipay.
				if (typeStr.equals("wx")){
					WxpayData();
				}else{
					AlipayData();
				}
				break;
		case R.id.rlt_zfb:
			typeStr = "zfb";
			wxImg.setImageResource(R.drawable.checkup);
			zfbImg.setImageResource(R.drawable.checkon);
			break;
		default:
			break;

		}
	}
	/**
	 * 调用微信sdk
	 *
	 */
	public void WxPay() {
		// A PayReq is sent only when the installed WeChat reports a supported API level at or
		// above this threshold; otherwise only a toast is shown.
		if (api.getWXAppSupportAPI() >= 570425345) {

			try {
				PayReq req = new PayReq();
				req.appId = wxData.getAppId();
				req.partnerId = wxData.getPartnerId();
				req.prepayId = wxData.getPrepayId();
				req.nonceStr = wxData.getNonceStr();
				req.timeStamp = wxData.getTimeStamp();
				req.packageValue = "Sign=WXPay";
				req.sign = wxData.getSign();
				req.extData = "app data"; // optional
				// No result comes back from this call, so the page closes only through the
				// broadcast receiver or the countdown.
				api.sendReq(req);
			} catch (Exception e) {
				Log.e("PAY_GET", "异常：" + e.getMessage());
				Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastManager.ShowToast(mContext, "微信版本过低!");
		}

	}

	/**
	 * Every reply dismisses the progress dialog first. Codes 0 to 4 show error toasts, 9 shows the
	 * server's description, and 54 and 49 carry payment data.
	 */
	public Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			DismissDialog();
			switch (msg.what) {
			case 0:
				ToastManager.TimeutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:
			case 3:
			case 4:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case 9:
				ExcuteResult apiResponse = (ExcuteResult) msg.obj;
				ToastManager.ShowToast(mContext, apiResponse.getDescription());
				break;
			case 54:
				wxData = (WxData) msg.obj;
				WxPay();
				break;
			case 49:
				sign = (String) msg.obj;
				pay(sign);
				break;
			default:
				break;
			}
		}
	};
	Handler handler = new Handler();
	private long countdownTime;  //用于倒数计时
	private String timefromServer; //用于计时器 时间转化
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			// The value drops before it is shown, so the display starts one second below the
			// computed remainder.
			countdownTime = countdownTime - 1000; // in milliseconds
			// Minutes are total minutes and are not wrapped at 60: 3723000 ms gives 62 and 3,
			// shown as "62:03".
			String hms = String.format("%02d:%02d", countdownTime / 60000, countdownTime / 1000 % 60);
			timeTxt.setText(hms);
			if (countdownTime <= 0){ //时间到了，订单失效
				// finish does not stop this loop; it keeps reposting until onDestroy removes it.
				finish();
			}
			handler.postDelayed(this, 1000);// 每秒执行一次runnable.
		}
	};


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);

					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿出后进行验签操作
					payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知
						Toast.makeText(mContext, "支付成功",
								Toast.LENGTH_SHORT).show();
						// Result 111 is the same code that MyBroadcastReceiver sets, so the caller
						// sees one success signal from either path.
						setResult(111);
						finish();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						if (TextUtils.equals(resultStatus, "8000")) {
							// On "8000" or any failure only a toast is shown, and the page stays
							// open for another try until the countdown ends.
							Toast.makeText(mContext, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {
							// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
							Toast.makeText(mContext, "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				default:
					break;
			}
		};
	};
	/**
	 * The only message code mHandler acts on; other codes are ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	public void pay(final String  payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The blocking PayTask call ran on payThread, so the result is handed back through
				// mHandler.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//广播接受者
	public class MyBroadcastReceiver extends BroadcastReceiver {
		// 必须要重载的方法，用来监听是否有广播发送
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action that gets past the registration's permission check is
			// treated as a successful payment.
			OrderPaymentActivity.this.setResult(111);
			OrderPaymentActivity.this.finish();
		}
	}

}
