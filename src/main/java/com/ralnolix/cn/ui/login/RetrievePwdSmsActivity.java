/*
 * Carries out the second step of the password reset: it shows the phone number from the intent,
 * lets the user request a verification SMS and enter the code, then passes phone and code on to
 * ModifyPwdActivity. Tapping the code text calls sendSms, which disables the text, starts a
 * 60-second Timer and sends request 1005. The timer thread posts countdown text (what 8) and a
 * done signal (what 7) to loginHandler, which runs on the main thread and re-enables the text when
 * the count ends. A 999 result from the next step is passed back so the whole chain closes.
 */
package com.ralnolix.cn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.Member;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePwdSmsActivity extends ProgressActivity implements View.OnClickListener {

	private Context mContext;
	private ImageView back;
	private TextView smscodeTxt;
	private Button btnOk;
	private TextView title,smscodeEdit,remarkTxt,phoneTxt;
	private String phoneStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_sms);
		mContext = this;
		// getExtras() is used without a null check, so the caller must supply the phone extra.
		phoneStr = getIntent().getExtras().getString("phone");
		InitView();
	}

	public void InitView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("重置密码2/3");
		smscodeTxt = (TextView) findViewById(R.id.txt_smscode);
		smscodeTxt = (TextView) findViewById(R.id.txt_smscode);
		smscodeTxt.setOnClickListener(this);
		// This colour is replaced by the one set near the end of this method.
		smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
		remarkTxt = (TextView) findViewById(R.id.txt_remark);
		remarkTxt.setText("验证手机号码");
		phoneTxt = (TextView) findViewById(R.id.txt_phone);
		phoneTxt.setText("验证手机 +"+phoneStr);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setText("下一步,设置新密码");
		smscodeEdit = (TextView) findViewById(R.id.edit_smscode);
		smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
		smscodeEdit.addTextChangedListener(textWatcher);
	}
	
	public void sendSms(){
		// Both clickability and the listener are removed so that taps during the countdown cannot
		// send another SMS; case 7 restores them.
		smscodeTxt.setClickable(false);
		smscodeTxt.setOnClickListener(null);
		smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
		startLiveTimer();
		// Request 1005 is built from the phone number and the literal "forget", and its reply
		// comes back through loginHandler.
		String data = RequestEntityFactory.getInstance().SmsEntity(phoneStr, "forget");
		StartNetRequest(data, ConnectionConstant.SMSSENDREQUEST, loginHandler, mContext);
	}
	
	
	private Timer timer;
	private TimerTask changeTask;
	
	public void startLiveTimer()
	{
		timer=new Timer();
		changeTask = new TimerTask()
		{
			// The counter lives in the task, so every sendSms starts again from 60.
			int totaltime=60;
			@Override
			public void run()
			{
				if (totaltime>0)
				{   String text = mContext.getString(R.string.personal_cercode_again2)+" "+totaltime;
					totaltime--;
					loginHandler.sendMessage(loginHandler.obtainMessage(HandlerValues.REFLASHTIME, text));
					
				}
				else
				{    
					loginHandler.sendEmptyMessage(HandlerValues.TIMEOK);
				}
			}
		};
		// The first run comes after one second and then every second after that, so the text shows
		// 60 at 1 s down to 1 at 60 s, and the run at 61 s sends what 7.
		timer.schedule(changeTask, 1000, 1000);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case is reachable only after textWatcher attaches the listener, so the code has at
		// least 6 characters. Request code 999 pairs with the result the next step sets on
		// success.
		case R.id.btn_ok:
			Intent intent = new Intent(mContext,ModifyPwdActivity.class);
			intent.putExtra("phone", phoneStr);
			intent.putExtra("sms", smscodeEdit.getText().toString());
			startActivityForResult(intent, 999);
			break;
		case R.id.txt_smscode:
			sendSms();
			break;
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Input shorter than 6 characters removes the listener, so the button then does
			// nothing.
			if (s != null && s.length() >= 6) {
				btnOk.setOnClickListener(RetrievePwdSmsActivity.this);
				btnOk.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.reserver_btn));
			} else {
				btnOk.setOnClickListener(null);
				btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.reserver_btn_not_press));
			}
		}
	};
	public Handler loginHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Skipped for the countdown messages 7 and 8, so a tick leaves a pending request's
			// progress dialog up.
			if (msg.what != HandlerValues.TIMEOK && msg.what != HandlerValues.REFLASHTIME) DismissDialog();
			switch (msg.what)
			{
			// Stops the timer and its task, then restores the clickability and listener that
			// sendSms removed so that a new code can be requested.
			case HandlerValues.TIMEOK:
				if (timer!=null)
				{
					timer.cancel();
				}
				if (changeTask!=null)
				{
					changeTask.cancel();
					
				}
				smscodeTxt.setText(R.string.personal_cercode_again1);
				smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
				smscodeTxt.setClickable(true);
				smscodeTxt.setOnClickListener(RetrievePwdSmsActivity.this);
				break;
			case HandlerValues.BINDINGPHONESSUCCESS:
				// Saves the returned member's username through SharedPreferencesUtil before
				// closing with 999.
				Member member = (Member) msg.obj;
				new SharedPreferencesUtil().setUsername(member.getUsername(), mContext);
				ToastManager.ShowToast(mContext, "成功");
				setResult(999);
				finish();
				break;
			case HandlerValues.REFLASHTIME:
				String text=(String) msg.obj;
				smscodeTxt.setText(text);
				break;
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
			case HandlerValues.FAIL:// 异常信息
				ExcuteResult apiResponse = (ExcuteResult) msg.obj;
				ToastManager.ShowToast(mContext, apiResponse.getDescription());
				break;

			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ModifyPwdActivity sets 999 on success; passing it on and finishing closes this step too
		// and returns 999 to whatever started it.
		if(resultCode == 999){
			setResult(999);
			finish();
		}
	}
}
