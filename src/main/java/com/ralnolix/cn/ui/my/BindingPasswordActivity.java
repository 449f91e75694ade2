/*
 * Asks for the current login password and sends it for checking before one of two follow-up flows.
 * The "soure" extra chooses the flow: "phone" leads to BindingPhoneActivity, and any other value
 * leads to ModifyPasswordActivity with the typed password passed along. Tapping the confirm button
 * starts request 1024. The reply arrives in loginHandler, which closes the progress dialog and
 * either shows an error toast or, on 28, opens the next screen. A result code of 999 from a later
 * screen is passed back up, so the whole chain closes together.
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
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.ui.ProgressActivity;

/**
 * 绑定密码登录
 *
 */
public class BindingPasswordActivity extends ProgressActivity implements View.OnClickListener {
    private EditText passwordEdit;
    private Button btnOk;
    private ImageView back;
    private TextView title;
    private Context mContext;
    /**
     * Flow selector read once in onCreate; "phone" picks the bound-phone flow and every other
     * value picks the login-password flow.
     */
    private String soure;
    Intent i;

    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the dialog opened in onClick is closed for every reply,
            // whatever outcome it carries.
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
                case HandlerValues.BINDINGPASSWORDSSUCCESS:// 下一步
                    if (soure.equals("phone")) {
                        i = new Intent(mContext, BindingPhoneActivity.class);
                        startActivityForResult(i, 999);
                    } else {
                        i = new Intent(mContext, ModifyPasswordActivity.class);
                        // The old password travels as the "password" extra, and
                        // ModifyPasswordActivity sends it along with the new one when changing the
                        // login password.
                        i.putExtra("password", passwordEdit.getText().toString());
                        startActivityForResult(i, 999);
                    }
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
            // The button is armed by attaching or removing this activity as its click listener
            // rather than by setEnabled; for example, 5 characters leave it grey and inert, and
            // the 6th makes it clickable.
            if (s != null && s.length() >= 6) {
                btnOk.setOnClickListener(BindingPasswordActivity.this);
                btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn));
            } else {
                btnOk.setOnClickListener(null);
                btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn_not_press));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_password);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = this;
        // Requires the launching intent to carry extras with a "soure" string, because both the
        // bundle and the value are used directly.
        soure = getIntent().getExtras().getString("soure");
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
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        passwordEdit.addTextChangedListener(textWatcher);
        btnOk = (Button) findViewById(R.id.btn_ok);
        // Starts inert; only the text watcher attaches the click listener, once the field reaches
        // 6 characters.
        btnOk.setOnClickListener(null);
        if (soure.equals("phone")) {
            title.setText("修改绑定手机1/3");
        } else {
            title.setText("修改登录密码1/2");
            btnOk.setText("下一步,设置新登录密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // 请求网络
                ShowDialog(mContext);
                String parameter = RequestEntityFactory.getInstance().BindingPasswordEntity(passwordEdit.getText().toString());
                StartNetRequest(parameter, ConnectionConstant.BINDINGPASSWORDVALIREQUEST, loginHandler, mContext);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: a 999 from either next screen is forwarded with
        // setResult(999) and this screen finishes, so success unwinds every screen in the chain.
        if (resultCode == 999) {
            setResult(999);
            finish();
        }
    }

}
