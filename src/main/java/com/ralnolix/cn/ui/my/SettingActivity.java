/*
 * Shows the account settings screen and leads to screens for phone binding, password, mailbox,
 * account association and about. The rows that change the account respond only when
 * StaticValues.token is set; without it the logout button is hidden. Logging out sends a request
 * through StartNetRequest, and mHandler wipes the stored preferences and closes the screen with
 * result code 999 when message 5 arrives. A child screen returning 999 makes the phone line
 * refresh.
 */
package com.ralnolix.cn.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;
import com.ralnolix.cn.util.commonutil.StringUtil;

public class SettingActivity extends ProgressActivity implements
		View.OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView title;
	private RelativeLayout bindingPhoneRlt, emailRlt, passwordRlt,
			accountAssociationRlt,aboutRlt;
	private ImageView switchImg;
	private Button outBtn;
	private TextView phoneTxt;
	/**
	 * Tracks the switch image state only; toggling it changes the drawable and nothing else in
	 * this class.
	 */
	boolean isCheck = true;
	/**
	 * Shared by every navigation case in onClick; each case overwrites it before starting an
	 * activity.
	 */
	Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);
		mContext = this;
		InitView();

	}
	
	public void OutData(){
	    String request = RequestEntityFactory.getInstance()
	    .LoginOutEntity();  
		// The reply goes to mHandler, whose case 5 completes the logout.
		StartNetRequest(request, ConnectionConstant.LOGINOUTREQUEST, mHandler, mContext);
	}
	
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		outBtn = (Button) findViewById(R.id.btn_out);
		outBtn.setOnClickListener(this);
		switchImg = (ImageView) findViewById(R.id.img_switch);
		switchImg.setOnClickListener(this);
		aboutRlt = (RelativeLayout) findViewById(R.id.rlt_about);
		bindingPhoneRlt = (RelativeLayout) findViewById(R.id.rlt_binding_phone);
		emailRlt = (RelativeLayout) findViewById(R.id.rlt_email);
		passwordRlt = (RelativeLayout) findViewById(R.id.rlt_password);
		aboutRlt.setOnClickListener(this);
		phoneTxt=(TextView)findViewById(R.id.txt_phone);
		// With a bound phone the login name is shown through StringUtil.getPhone; otherwise a
		// prompt text appears in a lighter colour.
		if(com.ralnolix.cn.common.StaticValues.isPhone){
			phoneTxt.setText(StringUtil.getPhone(com.ralnolix.cn.common.StaticValues.loginName));	
		}else{
			phoneTxt.setText("便于登录和找回密码");
			phoneTxt.setTextColor(getResources().getColor(R.color.txt_color3));	
		}
		accountAssociationRlt=(RelativeLayout)findViewById(R.id.rlt_account_Association);
		// Without a token the phone, mailbox, password and association rows get no listener and
		// stay inert, while the about row stays clickable.
		if(com.ralnolix.cn.common.StaticValues.token!=null){
		bindingPhoneRlt.setOnClickListener(this);
		accountAssociationRlt.setOnClickListener(this);
		emailRlt.setOnClickListener(this);
		passwordRlt.setOnClickListener(this);}else{
			outBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rlt_password:
			i = new Intent(mContext,
					BindingPasswordActivity.class);	
			i.putExtra("soure", "password");
			startActivity(i);
			break;

		case R.id.rlt_binding_phone:
			// Both branches pass "soure" as "phone" and request code 999; which screen opens
			// depends on whether a phone is already bound.
			if(com.ralnolix.cn.common.StaticValues.isPhone){
				i = new Intent(mContext,
						BindingPasswordActivity.class);	
				i.putExtra("soure", "phone");
			startActivityForResult(i, 999);
			}else{
				i = new Intent(mContext,
						BindingPhoneActivity.class);	
				i.putExtra("soure", "phone");
				startActivityForResult(i, 999);
			}
			break;
		case R.id.rlt_email:
			i = new Intent(mContext,
					BindingMailboxSmsActivity.class);
			startActivity(i);
			break;
		case R.id.rlt_account_Association:
			i = new Intent(mContext,
					AccountAssociationActivity.class);
			startActivity(i);
			break;
		case R.id.img_switch:
			if (isCheck) {
				isCheck = false;

				switchImg.setImageResource(R.drawable.switch_up);
			} else {
				isCheck = true;
				switchImg.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.rlt_about:
			i = new Intent(mContext, AboutActivity.class);
			startActivity(i);
			break;
		case R.id.btn_out:
			OutData();
			break;
		default:
			break;
		}
	}
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		// Matches the result code, not the request code, so any child returning 999 refreshes the
		// text with the bound phone.
		switch (resultCode) { 
		case 999: 	 
			phoneTxt.setText(StringUtil.getPhone(com.ralnolix.cn.common.StaticValues.loginName));	 
			break;
		}
	}
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
				ToastManager.ShowToast(mContext, apiResponse.getInfo());
				break;	
			// Code 5 is handled as a completed logout: stored preferences are wiped and the caller
			// receives result code 999.
			case 5:
				SharedPreferencesUtil spUtil = new SharedPreferencesUtil();
				spUtil.ClearData(mContext);
				setResult(999);
				finish();				
				break;	
			}
		};
	};
}
