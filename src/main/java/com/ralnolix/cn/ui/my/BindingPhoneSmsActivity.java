/*
 * Verifies a phone number by SMS and then either binds it directly or moves on to setting a
 * password. The number arrives as the "phone" extra. Tapping the code label sends request 1005 and
 * starts a 60-second countdown, which a background Timer reports to loginHandler as messages 8 and
 * 7; the handler turns these into label text and a re-enabled label. StaticValues.isPhone picks
 * both the SMS type ("rename" or "binding") and what the confirm button does: either request 1025
 * with the code, or opening ModifyPasswordActivity with the number and code. Result code 999
 * closes the chain.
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
import android.widget.Button;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号短信验证
 *
 */
public class BindingPhoneSmsActivity extends ProgressActivity implements
        View.OnClickListener {
    private TextView smscodeTxt;
    private TextView phoneTxt;
    private TextView smscodeEdit;
    private Button btnOk;
    private ImageView back;
    private TextView title;
    private Context mContext;
    /**
     * Timer and task from the latest countdown; both are cancelled when the countdown reaches
     * zero, and the timer also when the screen is destroyed.
     */
    private Timer timer;
    private TimerTask changeTask;
    private String phoneStr;

    /**
     * Created with the activity on the main thread, so messages sent from the Timer thread are
     * handled on the UI thread, where the views may be touched.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skipped for the countdown messages 7 and 8, which arrive once a second whether or
            // not a request is pending.
            if (msg.what != HandlerValues.TIMEOK && msg.what != HandlerValues.REFLASHTIME) DismissDialog();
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
                case HandlerValues.SMSSUCCESS:// 验证码已经发送
                    ToastManager.ShowToast(mContext, "验证码已发送");
                    break;
                case HandlerValues.BINDINGPHONESSUCCESS:// 绑定成功
                    // On this reply msg.obj is a Member. Its username is saved to shared
                    // preferences before result 999 ends this screen and, through
                    // onActivityResult, the screens that opened it.
                    Member m = (Member) msg.obj;
                    SharedPreferencesUtil sp = new SharedPreferencesUtil();
                    sp.setUsername(m.getUsername(), mContext);
                    ToastManager.ShowToast(mContext, "成功");
                    setResult(999);
                    finish();
                    break;
                case HandlerValues.TIMEOK:
                    // The null checks cover a 7 arriving when no countdown was started; cancelling
                    // stops the Timer thread so no more ticks arrive.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (changeTask != null) {
                        changeTask.cancel();
                    }
                    smscodeTxt.setText(R.string.personal_cercode_again1);
                    smscodeTxt.setClickable(true);
                    // The label becomes tappable again only here, after the countdown ends, so a
                    // fresh code can be requested.
                    smscodeTxt.setOnClickListener(BindingPhoneSmsActivity.this);

                    break;
                case HandlerValues.REFLASHTIME:// 剩余时间
                    String str = (String) msg.obj;
                    smscodeTxt.setText(str);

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
            // Six-character gate: the confirm button gets this activity as its listener only while
            // the code field holds at least 6 characters.
            if (s != null && s.length() >= 6) {
                btnOk.setOnClickListener(BindingPhoneSmsActivity.this);
                btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.reserver_btn));
            } else {
                btnOk.setOnClickListener(null);
                btnOk.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.reserver_btn_not_press));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.binding_phone_sms);
        mContext = this;
        // Requires extras with a "phone" string; it is shown after a "+" and used in every
        // request.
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

        if (StaticValues.isPhone) {
            title.setText("修改过绑定手机3/3");
        } else {
            title.setText("绑定手机2/3");
        }

        smscodeTxt = (TextView) findViewById(R.id.txt_smscode);
        smscodeTxt = (TextView) findViewById(R.id.txt_smscode);
        // Tapping the label is the only way to request a code; nothing is sent automatically when
        // the screen opens.
        smscodeTxt.setOnClickListener(this);
        smscodeTxt.setTextColor(mContext.getResources().getColor(
                R.color.shape_price_stroke));
        phoneTxt = (TextView) findViewById(R.id.txt_phone);
        phoneTxt.setText("验证手机 +" + phoneStr);
        btnOk = (Button) findViewById(R.id.btn_ok);
        smscodeEdit = (TextView) findViewById(R.id.edit_smscode);
        smscodeEdit.addTextChangedListener(textWatcher);
    }

    public void sendSms() {
        // The label is made inert before the timer starts, so a second tap cannot start an
        // overlapping countdown while this one runs.
        smscodeTxt.setClickable(false);
        smscodeTxt.setOnClickListener(null);
        startLiveTimer();
        String parameter;
        if (StaticValues.isPhone) {
            parameter = RequestEntityFactory.getInstance().SmsEntity(phoneStr,
                    "rename");
        } else {
            parameter = RequestEntityFactory.getInstance().SmsEntity(phoneStr,
                    "binding");
        }

        StartNetRequest(parameter, ConnectionConstant.SMSSENDREQUEST, loginHandler,
                mContext);
    }

    public void startLiveTimer() {
        timer = new Timer();
        changeTask = new TimerTask() {
            // Counter belongs to each task, so every new countdown restarts from 60.
            int totaltime = 60;

            @Override
            public void run() {
                if (totaltime > 0) {
                    String str = mContext
                            .getString(R.string.personal_cercode_again2) + " "
                            + totaltime;
                    totaltime--;
                    loginHandler.sendMessage(loginHandler.obtainMessage(HandlerValues.REFLASHTIME, str));
                } else {
                    loginHandler.sendEmptyMessage(HandlerValues.TIMEOK);
                }
            }
        };
        // First run after 1 s, then every 1 s. The runs at 1 s through 60 s show 60 down to 1, and
        // the run at 61 s finds totaltime at 0 and sends 7.
        timer.schedule(changeTask, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // 请求网络
                if (StaticValues.isPhone) {
                    ShowDialog(mContext);
                    String parameter = RequestEntityFactory.getInstance()
                            .BindingPhoneEntity(phoneStr,
                                    smscodeEdit.getText().toString());
                    StartNetRequest(parameter,
                            ConnectionConstant.BINDINGPHONEREQUEST, loginHandler,
                            mContext);
                } else {
                    Intent i = new Intent(mContext, ModifyPasswordActivity.class);
                    i.putExtra("phoneStr", phoneStr);
                    i.putExtra("valicode", smscodeEdit.getText().toString());
                    startActivityForResult(i, 999);
                }

                break;
            case R.id.txt_smscode:
                // 发送验证码
                sendSms();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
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
