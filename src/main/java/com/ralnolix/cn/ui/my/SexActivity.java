/*
 * Lets the user pick one of three sex values, 男, 女 or 保密, and saves the choice on the server. On
 * start, the check image matching StaticValues.sex is shown. A tap moves the check at once and
 * sends the value through StartNetRequest. loginHandler closes the progress dialog on every reply
 * and shows a toast on errors. On success it stores the returned profile and finishes with result
 * code 999.
 */
package com.ralnolix.cn.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.ProfileResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

public class SexActivity extends ProgressActivity implements
		View.OnClickListener {
	private Context mContext;
	private ImageView back,img1,img2,img3;
    /**
     * Set only by the success case of loginHandler, from the reply object.
     */
    private ProfileResponse profileResponse;
	private TextView title;
	private RelativeLayout n1Rlt,nRlt,sRlt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sex);
		mContext = this;
		InitView();

	}
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("性别");
		img1=(ImageView)findViewById(R.id.img1);
		img2=(ImageView)findViewById(R.id.img2);
		img3=(ImageView)findViewById(R.id.img3);
		n1Rlt=(RelativeLayout)findViewById(R.id.rlt_n1);
		nRlt=(RelativeLayout)findViewById(R.id.rlt_n);
		sRlt=(RelativeLayout)findViewById(R.id.rlt_s);
		n1Rlt.setOnClickListener(this);
		nRlt.setOnClickListener(this);
		sRlt.setOnClickListener(this);
		// With a null value all three images keep their layout visibility; any value other than 男
		// or 女 checks the third row.
		if(com.ralnolix.cn.common.StaticValues.sex!=null){
			if(com.ralnolix.cn.common.StaticValues.sex.equals("男")){
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.INVISIBLE);
				img3.setVisibility(View.INVISIBLE);
			}else if(com.ralnolix.cn.common.StaticValues.sex.equals("女")){
				img2.setVisibility(View.VISIBLE);
				img1.setVisibility(View.INVISIBLE);
				img3.setVisibility(View.INVISIBLE);
			}else{
				img3.setVisibility(View.VISIBLE);
				img2.setVisibility(View.INVISIBLE);
				img1.setVisibility(View.INVISIBLE);
			}
		}		
	}
	public Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every reply, so the progress dialog is closed on success and failure alike.
			DismissDialog();
			switch (msg.what) {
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
			case HandlerValues.FAIL:
				ExcuteResult apiResponse = (ExcuteResult) msg.obj;
				ToastManager.ShowToast(mContext, apiResponse.getDescription());
				break;
			case HandlerValues.SEXSSUCCESS:
				profileResponse = (ProfileResponse) msg.obj;						
				SharedPreferencesUtil spUtil = new SharedPreferencesUtil();
				// Persists the returned profile through SharedPreferencesUtil before the screen
				// finishes with result code 999.
				spUtil.setProfile(profileResponse, mContext);
				setResult(999);
				finish();		
			break;		
			}
		};
	};
	/**
	 * Builds the request body for the chosen value and sends it with loginHandler as the receiver.
	 */
	public void InitData(String sex) {
		String request = RequestEntityFactory.getInstance()
				.SexEntity(sex);
		StartNetRequest(
				request,
				ConnectionConstant.SEXREQUEST,
				loginHandler, mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: 
			finish();
			break;
		case R.id.rlt_n1:	
			// The check moves before the server answers; after a failed reply it stays on the new
			// row, since no handler case restores it.
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			InitData("男");
			break;
		case R.id.rlt_n:
			img2.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			InitData("女");
			break;
		case R.id.rlt_s:
			img3.setVisibility(View.VISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.INVISIBLE);
			InitData("保密");
			break;
		default:
			break;
		}
	}
}
