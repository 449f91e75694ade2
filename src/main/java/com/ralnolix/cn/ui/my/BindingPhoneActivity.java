/*
 * Takes the new phone number to bind and opens BindingPhoneSmsActivity with it, which checks the
 * number by SMS and then binds it (1025) or goes on to set a password, depending on
 * StaticValues.isPhone. Opened from SettingActivity (extra "soure" = "phone", no phone bound yet)
 * and from BindingPasswordActivity (no extras, changing a bound phone after the password check).
 * A 999 result from the later steps is passed back so the whole chain closes.
 */
package com.ralnolix.cn.ui.my;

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
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.StringUtil;

/**
 * 绑定手机号: 输入新手机号
 */
public class BindingPhoneActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView back;
    private TextView title;
    private EditText phoneEdit;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_phone);
        mContext = this;
        InitView();
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Same numbering as BindingPhoneSmsActivity: changing a bound phone has the password check
        // as step 1, binding a first phone starts here.
        if (StaticValues.isPhone) {
            title.setText("修改绑定手机2/3");
        } else {
            title.setText("绑定手机1/3");
        }
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        btnOk = (Button) findViewById(R.id.btn_ok);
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
                } else if (StaticValues.isPhone && phoneStr.equals(StaticValues.loginName)) {
                    ToastManager.ShowToast(mContext, "该手机号已绑定当前账号");
                } else {
                    Intent i = new Intent(mContext, BindingPhoneSmsActivity.class);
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
                btnOk.setOnClickListener(BindingPhoneActivity.this);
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
        if (resultCode == 999) {
            setResult(999);
            finish();
        }
    }
}
