/*
 * Collects a new password twice and submits it for one of two flows picked by
 * StaticValues.isPhone. When the flag is set, it changes the login password using the old password
 * received as the "password" extra (request 1032). Otherwise it finishes phone binding by sending
 * the "phoneStr" and "valicode" extras with the new password (request 1055). Replies arrive in
 * loginHandler; on 36 it stores account details when binding, shows a toast, and returns result
 * 999 so the earlier screens close too.
 */
package com.ralnolix.cn.ui.my;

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
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.Member;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

/**
 * 修改登录密码←→ 绑定手机号确认密码
 *
 */
public class ModifyPasswordActivity extends ProgressActivity implements
        View.OnClickListener {
    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    private Button btnOk;
    private ImageView back;
    private TextView title;
    private TextView txt1;
    private Context mContext;
    /**
     * Extras from the previous screen; each is null when that screen did not supply it, and only
     * the ones for the current isPhone branch are sent.
     */
    private String password;
    private String phoneStr;
    private String valicode;

    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DismissDialog();
            switch (msg.what) {
                case HandlerValues.FAIL:
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext,
                            apiResponse.getDescription());
                    break;
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    // 超时
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    // 没有网络
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    // 服务器，其他错误
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                // Success reply; msg.obj is read as a Member only in the binding branch.
                case HandlerValues.CHANGEPASSWORDSSUCCESS:
                    if (StaticValues.isPhone) {
                        ToastManager.ShowToast(mContext, "密码修改成功");
                    } else {
                        Member m = (Member) msg.obj;
                        SharedPreferencesUtil sp = new SharedPreferencesUtil();
                        // The username and phone flag from the reply are saved to shared
                        // preferences, so later screens see the newly bound account.
                        sp.setUsername(m.getUsername(), mContext);
                        sp.setIsPhone(m.isPhone(), mContext);
                        ToastManager.ShowToast(mContext, "成功");
                    }
                    // Both branches end with 999, which BindingPhoneSmsActivity and
                    // BindingPasswordActivity forward upward before finishing.
                    setResult(999);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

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

            // Arms the button when the confirm field holds 6 or more characters and the first
            // field is not blank after trimming. Edits to the first field alone do not re-run this
            // check; for example, clearing it afterwards leaves the button armed until the confirm
            // field changes. onClick repeats the checks.
            if (s != null && s.length() >= 6) {
                if (!passwordEdit.getText().toString().trim().equals("")) {
                    btnOk.setOnClickListener(ModifyPasswordActivity.this);
                    btnOk.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.reserver_btn));
                } else {
                    btnOk.setOnClickListener(null);
                    btnOk.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.reserver_btn_not_press));
                }
            } else {
                btnOk.setOnClickListener(null);
                btnOk.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.reserver_btn_not_press));
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_modify_password);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = this;

        // Checked because this screen is opened from two places with different extras.
        if (getIntent().getExtras() != null) {
            valicode = getIntent().getExtras().getString("valicode");
            phoneStr = getIntent().getExtras().getString("phoneStr");
            password = getIntent().getExtras().getString("password");
        }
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
        txt1 = (TextView) findViewById(R.id.txt1);

        if (StaticValues.isPhone) {
            title.setText("修改登录密码2/2");
            txt1.setVisibility(View.GONE);
        } else {
            title.setText("绑定手机3/3");
            txt1.setVisibility(View.VISIBLE);
        }
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        passwordAgainEdit = (EditText) findViewById(R.id.edit_password_again);
        // Only the confirm field is watched, so the button state follows changes to that field.
        passwordAgainEdit.addTextChangedListener(textWatcher);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // 请求网络
                if (passwordEdit.getText().toString().trim().equals("")
                        || passwordAgainEdit.getText().toString().trim()
                        .equals("")) {
                    ToastManager.ShowToast(mContext, "密码不能为空");
                } else {
                    if (passwordEdit.getText().toString().length() < 6) {
                        ToastManager.ShowToast(mContext, "密码长度不能小于6");
                    } else if (passwordEdit.getText().toString()
                            .equals(passwordAgainEdit.getText().toString())) {
                        // The dialog is shown only after validation passes, so every path that
                        // reaches a request gets a matching DismissDialog in loginHandler.
                        ShowDialog(mContext);
                        if (StaticValues.isPhone) {
                            // The confirm field's text is sent as the new password; at this point
                            // it equals the first field.
                            String parameter = RequestEntityFactory
                                    .getInstance().ChangePasswordEntity(
                                            password,
                                            passwordAgainEdit.getText()
                                                    .toString());
                            StartNetRequest(parameter,
                                    ConnectionConstant.PASSWORDCHANGEREQUEST,
                                    loginHandler, mContext);

                        } else {
                            String parameter = RequestEntityFactory
                                    .getInstance().PhonePwdEntity(
                                            phoneStr,
                                            passwordAgainEdit.getText()
                                                    .toString(), valicode);
                            StartNetRequest(parameter,
                                    ConnectionConstant.PHONEPWDREQUEST, loginHandler,
                                    mContext);
                        }

                    } else {
                        ToastManager.ShowToast(mContext, "两次密码不一样");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999) {
            setResult(999);
            finish();
        }
    }
}
