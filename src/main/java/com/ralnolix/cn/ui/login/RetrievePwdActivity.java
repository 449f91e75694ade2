/*
 * First step of the password reset: takes the phone number of the account and, once it looks like
 * a mobile number, opens RetrievePwdSmsActivity with it. The SMS step and ModifyPwdActivity (1051)
 * return 999 when the new password is saved; that result is passed back so the chain closes.
 */
package com.ralnolix.cn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.StringUtil;

/**
 * 找回密码 1/3: 输入手机号
 */
public class RetrievePwdActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView back;
    private TextView title;
    private EditText phoneEdit;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd);
        mContext = this;
        InitView();
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("重置密码1/3");
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        btnOk = (Button) findViewById(R.id.btn_ok);
        // The button stays inert until the watcher sees 11 characters.
        btnOk.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
                String phoneStr = phoneEdit.getText().toString().trim();
                if (!new StringUtil().isMobileNO(phoneStr)) {
                    ToastManager.ShowToast(mContext, "请输入正确的手机号码");
                } else {
                    Intent i = new Intent(mContext, RetrievePwdSmsActivity.class);
                    i.putExtra("phone", phoneStr);
                    startActivityForResult(i, 999);
                }
                break;
            default:
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.length() >= 11) {
                btnOk.setOnClickListener(RetrievePwdActivity.this);
                btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn));
            } else {
                btnOk.setOnClickListener(null);
                btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn_not_press));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999: the password was reset further down the chain.
        if (resultCode == 999) {
            setResult(999);
            finish();
        }
    }
}
