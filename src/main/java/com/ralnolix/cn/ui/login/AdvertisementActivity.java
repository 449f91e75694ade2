/*
 * Shows the image held in SplashActivity.mBitmap as a full-screen advertisement with a
 * three-second skip countdown, then opens MainActivity. onCreate reads the optional OpenData
 * extra, binds the views and starts a Timer. The Timer's task runs on a background thread and
 * posts countdown text (what 8) and a finish signal (what 7) to loginHandler, which updates the UI
 * on the main thread. A tap on the image, a tap on the skip text or the end of the countdown all
 * lead to MainActivity, and the isLogin flag lets only the first of them start it.
 */
package com.ralnolix.cn.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.OpenData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.util.MyLog;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

public class AdvertisementActivity extends ProgressActivity implements View.OnClickListener{
	static Context mContext;
	private PhotoView logoImg;
	private TextView outTxt;
	private RelativeLayout bgRlt;
	private byte[] data;
	private String filePath;
	/**
	 * Set only when the launching intent carries extras; the image click reads its URL and passes
	 * it on as urlStr.
	 */
	private OpenData openData;
	Intent intent;
	private Bitmap mBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement);
		mContext = this;
		if(getIntent().getExtras() != null){
			openData = (OpenData) getIntent().getExtras().get("openData");
		}
		InitView();
		startLiveTimer();
	}

	public void InitView(){
		logoImg = (PhotoView) findViewById(R.id.img_logo);
		logoImg.setZoomable(false);//是否启用缩放
		// Nothing is decoded here: the image shown is whatever SplashActivity left in its static
		// field.
		logoImg.setImageBitmap(SplashActivity.mBitmap);
		outTxt = (TextView) findViewById(R.id.txt_out);
		bgRlt = (RelativeLayout) findViewById(R.id.rlt_bg);
		logoImg.setOnClickListener(this);
		outTxt.setOnClickListener(this);
	}
	
	/**
	 * Scales the splash bitmap to the screen width, keeping its aspect ratio. On the view's next
	 * pre-draw, if it is taller than the view, it crops equal bands off the top and bottom to fit
	 * the measured height, and sets the result as the view's background. Example: a 1000x2000
	 * bitmap on a 1080-wide screen becomes 1080x2160; in a view measured 1920 high, excessHeight
	 * is 120 and a 1920-row slice starting at row 120 is kept.
	 */
	public static void scaleImage(Activity context,final View view){
		Point outSize = new Point();
		context.getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
		final Bitmap bitmap = SplashActivity.mBitmap;
		  if(bitmap !=null) {
			  //根据比例关系换算出宽度为屏幕宽度时的高度
			  int bitmapRealHeight = Math.round((outSize.x *1.0f)*bitmap.getHeight()/bitmap.getWidth());
			  //根据新的高度创建出缩放后的bitmap
			  final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, outSize.x, bitmapRealHeight, false);
			  
			  view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			   
			   @Override
			   public boolean onPreDraw() {
			    //只在bitmap未被回收时处理
			    if (!scaledBitmap.isRecycled()) {
			     
			     int measuredHeight = view.getMeasuredHeight();
			     MyLog.d("json", "scaledBitmap.getHeight()="+scaledBitmap.getHeight()+"view.getMeasuredHeight()="+view.getMeasuredHeight());
			     int excessHeight = 0;
			     if(scaledBitmap.getHeight() > measuredHeight) {
			      //缩放后的高度大于控件的高度，excessHeight是上下各超出的高度
			      excessHeight = (scaledBitmap.getHeight() - measuredHeight)/2;
			     }else {
			      //缩放后的高度小于控件的高度，excessHeight是上下各空出的高度
			      excessHeight = (measuredHeight - scaledBitmap.getHeight())/2;
			     }
			     //上下各裁掉excessHeight; a bitmap shorter than the view is used whole
			     Bitmap finallyBitmap = scaledBitmap.getHeight() > measuredHeight ? Bitmap.createBitmap(scaledBitmap, 0, excessHeight, scaledBitmap.getWidth(), scaledBitmap.getHeight()-(excessHeight*2)) : scaledBitmap;
			      
			     // createBitmap can return the source itself when the crop covers all of it, and
			     // recycling it then would free the bitmap about to become the background.
			     if (!finallyBitmap.equals(scaledBitmap)) {
			      //最后必须清除该bitmap
			      scaledBitmap.recycle();
			      System.gc();
			     }
			     view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), finallyBitmap));
			    }
			    
			    // Returning true lets the current draw proceed.
			    return true;
			   }
			  });
		    }
		 }
	
	private Timer timer;
	private TimerTask changeTask;
	
	public void startLiveTimer()
	{
		timer=new Timer();
		changeTask = new TimerTask()
		{
			// The counter lives in the task, so each call to startLiveTimer counts from 3 afresh.
			int totaltime=3;
			@Override
			public void run()
			{
				if (totaltime>0)
				{   String text = "跳过("+totaltime+")";
					totaltime--;
					loginHandler.sendMessage(loginHandler.obtainMessage(HandlerValues.REFLASHTIME, text));
					
				}
				else
				{    
					loginHandler.sendEmptyMessage(HandlerValues.TIMEOK);
				}
			}
		};
		// There is no initial delay and the period is one second, so the skip text shows 3, 2 and
		// 1 at 0, 1 and 2 seconds, and the run at 3 seconds sends what 7.
		timer.schedule(changeTask, 0, 1000);

	}
	
	
	/**
	 * Keeps MainActivity from being started twice; it is cleared by whichever comes first, the
	 * countdown end or a click.
	 */
	private boolean isLogin=true;
	public Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{  
			case HandlerValues.REFLASHTIME:
				String text=(String) msg.obj;
				outTxt.setText(text);
				break;
			// Cancels both the Timer and its task, so no further runs post messages after this
			// screen finishes.
			case HandlerValues.TIMEOK:
				if (timer!=null)
				{
					timer.cancel();
				}
				if (changeTask!=null)
				{
					changeTask.cancel();
					
				}
				if (isLogin == true) {
					isLogin = false;
					Intent mainIntent = new Intent(AdvertisementActivity.this,
							MainActivity.class);
					startActivity(mainIntent);
					finish();
				}
				break;
			// Codes 0 to 4 and 9 turn network outcomes into toasts.
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
				ToastManager.TimeutToast(mContext);
				break;
			case HandlerValues.NETWORK_ERROR:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case HandlerValues.UNKNOWNERROR:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case HandlerValues.HTTPERROR:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case HandlerValues.DATAFORMATEERROR:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case HandlerValues.SMSSUCCESS:
				ToastManager.ShowToast(mContext, "验证码已发送");
				break;
			case HandlerValues.FAIL://异常信息
				ExcuteResult apiResponse = (ExcuteResult) msg.obj;
				ToastManager.ShowToast(mContext, apiResponse.getDescription());
				break;
	
			}
		};
	};

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_logo:
			// Without openData (no extras) the tap is ignored like an empty URL.
			if (isLogin  == true && openData != null) {
				isLogin = false;
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("urlStr", openData.getUrl());
				// An empty URL drops the intent and restores isLogin, so the countdown or the skip
				// text can still move on.
				if(!openData.getUrl().equals("")){
					startActivity(intent);
					finish();
				}else{
					isLogin = true;
				}
			}
			break;
		// Skip opens MainActivity without the urlStr extra.
		case R.id.txt_out:
			if (isLogin  == true) {
				isLogin = false;
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	// Stops the countdown, and drops a finish signal already posted, when the screen goes away
	// (back pressed), so it does not open MainActivity afterwards.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		loginHandler.removeMessages(HandlerValues.TIMEOK);
	}

	}
