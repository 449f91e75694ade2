/*
 * Carries out the third step of the password reset, using the phone number and SMS code passed in
 * as extras. It checks that the two new-password fields agree and sends the change as request 1051
 * through StartNetRequest. The OK button has no listener until the text watcher on the repeat
 * field enables it. onClick validates the fields and shows a progress dialog, and loginHandler
 * dismisses that dialog on every reply. On success (what 5) the screen returns result 999 so the
 * calling screen can close as well.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.ui.ProgressActivity;

public class ModifyPwdActivity extends ProgressActivity implements
		View.OnClickListener {

	private Context mContext;
	private ImageView back;
	private TextView title;
	private EditText passwordEdit, passwordAgainEdit;
	private Button btnOk;
	/**
	 * Both values come from the previous step's intent, and getExtras() is used without a null
	 * check, so the screen must be started with these extras.
	 */
	private String sms, phoneStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_modify_password);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		sms = getIntent().getExtras().getString("sms");
		phoneStr = getIntent().getExtras().getString("phone");
		InitView();
	}

	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("重置密码3/3");
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		passwordAgainEdit = (EditText) findViewById(R.id.edit_password_again);
		passwordAgainEdit.addTextChangedListener(textWatcher);
		btnOk = (Button) findViewById(R.id.btn_ok);
		// The button starts with no listener; only textWatcher attaches one.
		btnOk.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Checks run in order and stop at the first failure: either field blank after trim,
			// then the first field shorter than 6 characters untrimmed, then a mismatch. Example:
			// "abc" and "abcdef" enable the button but stop at the length toast.
			if (passwordEdit.getText().toString().trim().equals("")
					|| passwordAgainEdit.getText().toString().trim()
							.equals("")) {
				ToastManager.ShowToast(mContext, "密码不能为空");
			} else if (passwordEdit.getText().toString().length() < 6) {
				ToastManager.ShowToast(mContext, "密码长度不能小于6");
			} else if (!passwordEdit.getText().toString()
					.equals(passwordAgainEdit.getText().toString())) {
				ToastManager.ShowToast(mContext, "两次密码不一样");
			} else {
				ShowDialog(mContext);
				// The two fields are equal at this point, so sending the repeat field's text is
				// the same as sending the first field's.
				String data = RequestEntityFactory.getInstance()
						.ModifyPwdEntity(phoneStr, sms,
								passwordAgainEdit.getText().toString());
				StartNetRequest(data, ConnectionConstant.PWDFORGETREQUEST, loginHandler, mContext);
			}
			break;

		}
	}

	/**
	 * Attached only to the repeat field, so the button state is recalculated when that field
	 * changes but not when the first one does.
	 */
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
			// The button is enabled when the repeat field has at least 6 characters and the first
			// field is not blank after trimming. Otherwise the listener is removed and the greyed
			// drawable is shown.
			if (s != null && s.length() >= 6) {
				if (!passwordEdit.getText().toString().trim().equals("")) {
					btnOk.setOnClickListener(ModifyPwdActivity.this);
					btnOk.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.reserver_btn));
				} else {
					btnOk.setOnClickListener(null);
					btnOk.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.reserver_btn_not_press));
				}
			} else {
				btnOk.setOnClickListener(null);
				btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.reserver_btn_not_press));
			}
		}
	};

	public Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing before the switch means every outcome, errors included, hides the dialog
			// opened in onClick.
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
			case HandlerValues.LOGINSUCCESS:
				ToastManager.ShowToast(mContext, "密码修改成功");
				// 999 tells RetrievePwdSmsActivity, which started this screen with
				// startActivityForResult, to finish too.
				setResult(999);
				finish();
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
		if (resultCode == 999) {
			setResult(999);
			finish();
		}
	}
}
