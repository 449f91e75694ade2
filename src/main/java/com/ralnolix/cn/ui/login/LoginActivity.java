/*
 * Runs a combined login and three-step registration screen, and also signs users in through QQ,
 * WeChat or Weibo via the UMeng share API. Click handlers check the input, build a request string
 * with RequestEntityFactory and pass it to StartNetRequest with a numeric code and loginHandler;
 * results come back as Messages on loginHandler. Every message that carries a LoginResponse stores
 * its token and then calls InitMemberData. When message 17 delivers a ProfileResponse, the
 * activity saves it, sets result 999 and finishes. TextWatchers enable buttons by attaching or
 * detaching this activity as their click listener, ix tracks the registration step for the back
 * arrow, and a Timer drives the SMS resend countdown through messages 8 and 7.
 */
package com.ralnolix.cn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.LoginResponse;
import com.ralnolix.cn.logic.response.login.OprInf;
import com.ralnolix.cn.logic.response.login.ProfileResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.baiduservice.LocationService;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;
import com.ralnolix.cn.util.commonutil.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class LoginActivity extends ProgressActivity implements View.OnClickListener {

    private TextView loginTxt, registTxt;// 登录，注册
    private ImageView closeImg, eyeClosePwdImg/* 显示密码 */, qqImg/* qq登陆 */, wxImg/* 微信登陆 */, wbImg/* 微博登陆 */;
    private ImageView back;
    private View loginView/* 登陆指示条 */, registView/* 注册指示条 */;
    private LinearLayout loginLlt, registLlt, thirdLoginLlt;/* // 登录,注册,第三方登录 */
    private EditText usernameEdit, pwdEidt;
    private Button loginBtn;
    /**
     * Step counter. The register tab sets it to 1 (step one); message 57 and btn2 each add one to
     * it. The back arrow subtracts one, then reads it to decide which step to show.
     */
    private int ix = 0;
    private TextView retrievePwdTxt;// 忘记密码
    Intent i;
    private String deviceId;
    private Context mContext;

    private EditText phoneEdit, smscodeEidt, yzmEdit, pwd1Edit, pwd2Edit;// 注册
    private TextView smscodeTxt;
    private Button registBtn, regist2Btn, regist3Btn;

    /** 定期器任务 */
    private TimerTask changeTask;
    /** 倒数60秒 */
    private Timer timer;
    /**
     * True while the password field is masked. The eye icon checks it to pick the next input type,
     * then flips it.
     */
    private boolean isCheck = true;

    private LinearLayout regist2Llt, regist3Llt;// 注册

    private TextView txt_service_agreement;
    private TextView txt;

    /**
     * Lets txt_smscode trigger sendSms only while it is true. sendSms clears it when it sends, and
     * only message 7 (the end of the countdown) sets it back to true.
     */
    boolean smsisCheck = true;

    UMShareAPI api;

    /** 震动 */
    public Vibrator mVibrator;

    /** 百度定位 */
    public LocationService locationService;

    ExcuteResult apiResponse;

    private LoginResponse loginResponse;

    OprInf oprInf;

    /**
     * Shared request string used by registBtn and btn3. ThridLoginData, InitMemberData, sendSms
     * and the login branch declare their own local variable of the same name instead.
     */
    String parameter;
    ProfileResponse profileResponse;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * UI updates below run on that thread. DismissDialog runs for every message but the countdown
     * ones (7 and 8), so a tick leaves a pending request's progress dialog up.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != HandlerValues.TIMEOK && msg.what != HandlerValues.REFLASHTIME) DismissDialog();
            switch (msg.what) {
            // The token is written to preferences before InitMemberData is called, so the profile
            // request is only issued after the token has been stored. Cases 6 and 50 repeat this
            // sequence, and case 6 also shows a toast.
            case HandlerValues.LOGINSUCCESS:
                loginResponse = (LoginResponse) msg.obj;
                oprInf = loginResponse.getResult();

                new SharedPreferencesUtil().setToken(LoginActivity.this, loginResponse.getResult().getToken());
                InitMemberData();
                break;
            case HandlerValues.NETWORK_TIMEOUT_ERROR:
                ToastManager.TimeutToast(mContext);
                break;
            case HandlerValues.NETWORK_ERROR:
                ToastManager.NetWorkErrorToast(mContext);
                break;
            case HandlerValues.UNKNOWNERROR:
            case HandlerValues.HTTPERROR:
            case HandlerValues.DATAFORMATEERROR:
                ToastManager.ErrorRequestToast(mContext);
                break;
            // Shows the server's description and then clears all data held by
            // SharedPreferencesUtil for this context.
            case HandlerValues.FAILCHECK:
                apiResponse = (ExcuteResult) msg.obj;
                ToastManager.ShowToast(mContext, apiResponse.getDescription());

                new SharedPreferencesUtil().ClearData(LoginActivity.this);
                break;
            case HandlerValues.REGISTSUCCESS:
                loginResponse = (LoginResponse) msg.obj;
                oprInf = loginResponse.getResult();

                new SharedPreferencesUtil().setToken(LoginActivity.this, loginResponse.getResult().getToken());
                InitMemberData();
                ToastManager.ShowToast(mContext, "注册成功");
                break;
            case HandlerValues.SMSSUCCESS:
                ToastManager.ShowToast(mContext, "验证码已发送");
                break;
            case HandlerValues.FAIL:
                apiResponse = (ExcuteResult) msg.obj;
                ToastManager.ShowToast(mContext, apiResponse.getDescription());
                break;
            case HandlerValues.PROFILESUCCESS:
                // Final step of every login path. It saves the profile, resets the four
                // StaticValues time strings to one fixed value, returns result code 999 to the
                // caller and closes the screen.
                profileResponse = (ProfileResponse) msg.obj;
                new SharedPreferencesUtil().setProfile(profileResponse, mContext);
                StaticValues.allTime = "1991-1-1 00:00:00";
                StaticValues.dfkTime = "1991-1-1 00:00:00";
                StaticValues.wcxTime = "1991-1-1 00:00:00";
                StaticValues.ddpTime = "1991-1-1 00:00:00";
                setResult(999);
                finish();
                break;

            // End of the countdown. It cancels both the timer and its task so run() stops posting.
            // It then restores the resend text and colour, resets smsisCheck and reattaches the
            // click listener that sendSms removed.
            case HandlerValues.TIMEOK:
                if (timer != null) {
                    timer.cancel();
                }
                if (changeTask != null) {
                    changeTask.cancel();
                }
                smscodeTxt.setText(R.string.personal_cercode_again1);
                smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
                smsisCheck = true;
                smscodeTxt.setClickable(true);
                smscodeTxt.setOnClickListener(LoginActivity.this);
                break;
            // Countdown tick. msg.obj holds the text built in startLiveTimer, shown in the greyed
            // colour.
            case HandlerValues.REFLASHTIME:
                String timerString = (String) msg.obj;
                smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
                smscodeTxt.setText(timerString);
                break;
            case HandlerValues.THRIDLOGINSUCCESS:
                loginResponse = (LoginResponse) msg.obj;
                oprInf = loginResponse.getResult();

                new SharedPreferencesUtil().setToken(LoginActivity.this, loginResponse.getResult().getToken());
                InitMemberData();
                break;
            // Advances the registration from step one to step two and shows the back arrow. ix
            // goes to 2, which is the value the back arrow uses to return to the second step.
            case HandlerValues.EXISTSSUCCESS:// 注册地一步
                regist2Llt.setVisibility(View.VISIBLE);
                registLlt.setVisibility(View.GONE);
                registTxt.setText("注册2/3");
                back.setVisibility(View.VISIBLE);
                ix++;
                break;
            default:
                break;
            }
        }
    };

    /**
     * 第三方登录
     */
    public void ThridLoginData(String accessType, String openID, String gender, String nickName, String portraitUrl) {
        // Builds the third-party login entity from the platform's user fields. Empty strings and
        // StaticValues.deviceToken fill the remaining slots. It is sent with code 1047, so the
        // reply is handled in loginHandler like the other logins.
        String parameter = RequestEntityFactory.getInstance().ThridLoginEntity(accessType, openID, gender, nickName,
                portraitUrl, "", StaticValues.deviceToken, "", "");
        StartNetRequest(parameter, ConnectionConstant.THRIDLOGINREQUEST, loginHandler, mContext);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.login);

        // mContext has to be set before InitView, because InitView uses mContext.getResources() to
        // colour and draw the buttons.
        mContext = this;

        InitView();
    }

    public void InitView() {
        closeImg = (ImageView) findViewById(R.id.img_close);
        closeImg.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        loginLlt = (LinearLayout) findViewById(R.id.login_llt);
        registLlt = (LinearLayout) findViewById(R.id.regist_llt);
        thirdLoginLlt = (LinearLayout) findViewById(R.id.third_login_llt);
        regist2Llt = (LinearLayout) findViewById(R.id.regist2);
        regist3Llt = (LinearLayout) findViewById(R.id.regist3);
        loginView = findViewById(R.id.login_view);
        registView = findViewById(R.id.regist_view);

        eyeClosePwdImg = (ImageView) findViewById(R.id.img_eye_close_pwd);
        eyeClosePwdImg.setOnClickListener(this);
        qqImg = (ImageView) findViewById(R.id.img_qq);
        qqImg.setOnClickListener(this);
        wxImg = (ImageView) findViewById(R.id.img_wx);
        wxImg.setOnClickListener(this);
        wbImg = (ImageView) findViewById(R.id.img_wb);
        wbImg.setOnClickListener(this);

        loginTxt = (TextView) findViewById(R.id.txt_login);
        loginTxt.setOnClickListener(this);
        registTxt = (TextView) findViewById(R.id.txt_regist);
        registTxt.setOnClickListener(this);

        txt = (TextView) findViewById(R.id.txt);

        usernameEdit = (EditText) findViewById(R.id.edit_username);
        // Prefills the username from StaticValues.loginName.
        usernameEdit.setText(StaticValues.loginName);

        retrievePwdTxt = (TextView) findViewById(R.id.txt_retrieve_pwd);
        retrievePwdTxt.setOnClickListener(this);

        pwdEidt = (EditText) findViewById(R.id.edit_pwd);
        pwdEidt.addTextChangedListener(logintextWatcher);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        // loginBtn starts with the greyed background but still has a click listener.
        // logintextWatcher only changes it once the password text changes, which is why onClick
        // still checks for empty fields.
        loginBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn_not_press));
        loginBtn.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        smscodeEidt = (EditText) findViewById(R.id.edit_smscode);
        smscodeEidt.addTextChangedListener(regist1Watcher);
        smscodeTxt = (TextView) findViewById(R.id.txt_smscode);
        smscodeTxt.setOnClickListener(this);
        // smscodeTxt starts greyed but keeps the listener set just above, so it stays clickable
        // until textWatcher first runs.
        smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
        registBtn = (Button) findViewById(R.id.registBtn);
        // registBtn cannot be clicked until regist1Watcher sees exactly six characters in the SMS
        // code field.
        registBtn.setOnClickListener(null);
        regist2Btn = (Button) findViewById(R.id.btn2);
        regist2Btn.setOnClickListener(this);
        regist3Btn = (Button) findViewById(R.id.btn3);
        // regist3Btn stays inactive until regist3Watcher sees at least six characters in the
        // confirm-password field.
        regist3Btn.setOnClickListener(null);

        yzmEdit = (EditText) findViewById(R.id.edit_yqm);
        pwd1Edit = (EditText) findViewById(R.id.edit_pwd1);
        pwd2Edit = (EditText) findViewById(R.id.edit_pwd2);
        pwd2Edit.addTextChangedListener(regist3Watcher);

        txt_service_agreement = (TextView) findViewById(R.id.txt_service_agreement);
        txt_service_agreement.setOnClickListener(this);
    }

    /**
     * 获取用户信息
     */
    public void InitMemberData() {
        // Requests the member profile with code 1006. Every path in loginHandler that receives a
        // LoginResponse calls this after saving the token.
        String parameter = RequestEntityFactory.getInstance().MemberProfileEntity();
        StartNetRequest(parameter, ConnectionConstant.PROFILEREQUEST, loginHandler, mContext);
    }

    /**
     * 短信验证接口
     */
    public void sendSms() {
        // An empty phone number only shows a toast. Otherwise the resend link is disabled and the
        // countdown is started before the registration SMS request (code 1005) is sent.
        if (phoneEdit.getText().toString().equals("")) {
            ToastManager.ShowToast(mContext, "手机号不能为空");
        } else {
            smscodeTxt.setClickable(false);
            smscodeTxt.setOnClickListener(null);
            smsisCheck = false;
            startLiveTimer();
            String parameter = RequestEntityFactory.getInstance().SmsEntity(phoneEdit.getText().toString(), "register");
            StartNetRequest(parameter, ConnectionConstant.SMSSENDREQUEST, loginHandler, mContext);
        }
    }

    /**
     * 启动计时器
     */
    public void startLiveTimer() {
        // run() executes on the Timer's background thread, so it only posts messages and leaves
        // view changes to loginHandler. The first run is after 1000 ms and then every 1000 ms.
        // totaltime starts at 60, so runs 1 to 60 post the text followed by 60, 59 … 1. Run 61
        // finds zero and posts message 7, which cancels the timer.
        timer = new Timer();
        changeTask = new TimerTask() {
            int totaltime = 60;

            @Override
            public void run() {
                if (totaltime > 0) {
                    String timerString = mContext.getString(R.string.personal_cercode_again2) + " " + totaltime;
                    totaltime--;
                    loginHandler.sendMessage(loginHandler.obtainMessage(HandlerValues.REFLASHTIME, timerString));
                } else {
                    // 结束时首先停止定时器
                    loginHandler.sendEmptyMessage(HandlerValues.TIMEOK);
                }
            }
        };
        timer.schedule(changeTask, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.txt_service_agreement:
            Intent i = new Intent(mContext, WebViewActivity.class);
            // Opens the bundled service agreement page from the app's assets in WebViewActivity,
            // passed through the "urlStr" extra.
            i.putExtra("urlStr", "file:///android_asset/UseActivity.html");
            startActivity(i);
            break;
        case R.id.img_qq:
            // Starts UMeng authorisation for QQ. The user data arrives in authListener.onComplete,
            // which depends on onActivityResult forwarding the result. The WeChat and Weibo
            // branches below work the same way with their own SHARE_MEDIA value.
            UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
            break;
        case R.id.img_wx:
            UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            break;
        case R.id.img_wb:
            UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
            break;
        case R.id.img_close:
            finish();
            break;
        case R.id.back:
            // ix is first decreased by one to the step to go back to. At ix 2 the second step is
            // shown. At ix 1 the first step is shown and the back arrow is hidden.
            ix--;
            if (ix == 2) {
                regist3Llt.setVisibility(View.GONE);
                regist2Llt.setVisibility(View.VISIBLE);
                registTxt.setText("注册2/3");
            }
            if (ix == 1) {
                regist2Llt.setVisibility(View.GONE);
                registLlt.setVisibility(View.VISIBLE);
                registTxt.setText("注册1/3");
                back.setVisibility(View.GONE);
            }
            break;
        case R.id.txt_smscode:
            // smsisCheck stops repeated taps from sending a second SMS before the countdown ends.
            if (smsisCheck) {
                sendSms();
            }
            break;
        case R.id.txt_login:
            // Switches to the login tab. It moves the indicator bar, shows the third-party row and
            // resets the register label and agreement notice. ix is left unchanged.
            loginLlt.setVisibility(View.VISIBLE);
            registLlt.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
            registView.setVisibility(View.INVISIBLE);
            thirdLoginLlt.setVisibility(View.VISIBLE);
            registTxt.setText("注册");
            txt.setText("登录即代表您已同意我们的");
            break;
        case R.id.txt_regist:
            // Switches to the register tab at step one, hides third-party login and sets ix to
            // step one, however often the tab is tapped.
            loginLlt.setVisibility(View.GONE);
            registLlt.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.INVISIBLE);
            registView.setVisibility(View.VISIBLE);
            thirdLoginLlt.setVisibility(View.GONE);
            registTxt.setText("注册1/3");
            ix = 1;

            txt.setText("注册即代表您已同意我们的");
            break;
        case R.id.img_eye_close_pwd:
            // Masked (isCheck true) switches to the visible-password variation. A second tap
            // returns to class text with the password variation.
            if (isCheck) {
                pwdEidt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeClosePwdImg.setImageResource(R.drawable.eye);
                isCheck = false;
            } else {
                pwdEidt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeClosePwdImg.setImageResource(R.drawable.eye_close);
                isCheck = true;
            }
            break;
        case R.id.txt_retrieve_pwd:
            this.i = new Intent(mContext, RetrievePwdActivity.class);
            startActivity(this.i);
            break;
        case R.id.loginBtn:
            if (usernameEdit.getText().toString() == null || "".equals(usernameEdit.getText().toString())) {
                ToastManager.ShowToast(mContext, mContext.getString(R.string.username_null));
            } else if (pwdEidt.getText().toString() == null || "".equals(pwdEidt.getText().toString())) {
                ToastManager.ShowToast(mContext, mContext.getString(R.string.password_null));
            } else {
                // isLoading comes from ProgressActivity and stops a second login request while one
                // is already running.
                if (!isLoading) {
                    ShowDialog(mContext);
                    // Sends deviceId, the username, the password and the app version from
                    // StringUtil.getVersion with code 1001.
                    String parameter = RequestEntityFactory.getInstance().LoginEntity(deviceId,
                            usernameEdit.getText().toString(), pwdEidt.getText().toString(),
                            StringUtil.getVersion(mContext));
                    StartNetRequest(parameter, ConnectionConstant.LOGINREQUEST, loginHandler, mContext);
                }
            }
            break;
        case R.id.registBtn:
            // Sends the phone number and SMS code with code 1007. A reply on message 57 moves the
            // screen to step two.
            ShowDialog(mContext);
            parameter = RequestEntityFactory.getInstance().ExistEntity(phoneEdit.getText().toString(),
                    smscodeEidt.getText().toString());
            StartNetRequest(parameter, ConnectionConstant.EXISTREQUEST, loginHandler, mContext);
            break;
        case R.id.btn2:
            // Moves from step two to step three without checking anything. ix goes to 3.
            regist2Llt.setVisibility(View.GONE);
            regist3Llt.setVisibility(View.VISIBLE);
            registTxt.setText("注册3/3");
            back.setVisibility(View.VISIBLE);
            ix++;
            break;
        case R.id.btn3:
            // Checks run in order: phone, SMS code, first password, then that both passwords
            // match. Only the first failing check shows a toast. When all pass, the entries are
            // sent with StaticValues.deviceToken and the location in StaticValues.lng and
            // StaticValues.lat, using code 1003.
            String valicode = smscodeEidt.getText().toString();
            if (phoneEdit.getText().toString() == null || "".equals(phoneEdit.getText().toString())) {
                ToastManager.ShowToast(mContext, mContext.getString(R.string.username_null));
            } else {
                if (valicode == null || "".equals(valicode)) {
                    ToastManager.ShowToast(mContext, "验证码不能为空！");
                } else {
                    if (pwd1Edit.getText().toString() == null || "".equals(pwd1Edit.getText().toString())) {
                        ToastManager.ShowToast(mContext, mContext.getString(R.string.password_null));
                    } else {
                        if (!pwd1Edit.getText().toString().equals(pwd2Edit.getText().toString())) {
                            ToastManager.ShowToast(mContext, "两次密码不一样");
                        } else {
                            ShowDialog(mContext);
                            parameter = RequestEntityFactory.getInstance().RegistEntity(phoneEdit.getText().toString(),
                                    pwd1Edit.getText().toString(), yzmEdit.getText().toString(), "",
                                    StaticValues.deviceToken, "", "", StaticValues.lng, StaticValues.lat);
                            StartNetRequest(parameter, ConnectionConstant.REGISTREQUEST, loginHandler, mContext);
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    private TextWatcher logintextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the password length matters here. Clearing the field detaches the listener and
            // greys the button, and any text enables it. A null Editable falls through to the
            // enabling branch.
            if (s != null && s.length() <= 0) {
                loginBtn.setOnClickListener(null);
                loginBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn_not_press));
            } else {
                loginBtn.setOnClickListener(LoginActivity.this);
                loginBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn));
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fewer than 11 characters disables the resend link without calling isMobileNO. During
            // a countdown this watcher can reattach the listener, but smsisCheck in onClick still
            // blocks a second send.
            if (s != null && s.length() >= 11) {
                if (new StringUtil().isMobileNO(s.toString())) {
                    smscodeTxt.setOnClickListener(LoginActivity.this);
                    smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
                } else {
                    smscodeTxt.setOnClickListener(null);
                    smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
                }
            } else {
                smscodeTxt.setOnClickListener(null);
                smscodeTxt.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
            }
        }
    };

    private TextWatcher regist1Watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly six characters enables registBtn, so five or seven characters leave it
            // disabled.
            if (s.length() == 6) {
                registBtn.setOnClickListener(LoginActivity.this);
                registBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn));
            } else {
                registBtn.setOnClickListener(null);
                registBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn_not_press));
            }
        }
    };

    private TextWatcher regist3Watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the confirm-password field is watched. Whether the two passwords match is
            // checked later in the btn3 click branch.
            if (s.length() >= 6) {
                regist3Btn.setOnClickListener(LoginActivity.this);
                regist3Btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn));
            } else {
                regist3Btn.setOnClickListener(null);
                regist3Btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn_not_press));
            }
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MyLog.d("jsonlog", "platform+" + platform + "action=" + action);
            // Compares the platform's string form with "QQ", "WEIXIN" and "SINA" and maps them to
            // the server names "qq", "wechat" and "weibo". Any other platform is ignored.
            // Arguments are passed in ThridLoginData's order: uid, gender, name, then icon URL.
            String platformName = platform + "";
            if (platformName.equals("QQ")) {
                MyLog.d("jsonlog", "uid========" + data.get("uid"));
                MyLog.d("jsonlog", "name========" + data.get("name"));
                MyLog.d("jsonlog", "iconurl========" + data.get("iconurl"));
                MyLog.d("jsonlog", "gender========" + data.get("gender"));
                ThridLoginData("qq", data.get("uid"), data.get("gender"), data.get("name"), data.get("iconurl"));
            } else if (platformName.equals("WEIXIN")) {
                MyLog.d("jsonlog", "uid========" + data.get("uid"));
                MyLog.d("jsonlog", "name========" + data.get("name"));
                MyLog.d("jsonlog", "iconurl========" + data.get("iconurl"));
                MyLog.d("jsonlog", "gender========" + data.get("gender"));
                ThridLoginData("wechat", data.get("uid"), data.get("gender"), data.get("name"), data.get("iconurl"));
            } else if (platformName.equals("SINA")) {
                MyLog.d("jsonlog", "uid========" + data.get("uid"));
                MyLog.d("jsonlog", "name========" + data.get("name"));
                MyLog.d("jsonlog", "iconurl========" + data.get("iconurl"));
                MyLog.d("jsonlog", "gender========" + data.get("gender"));
                ThridLoginData("weibo", data.get("uid"), data.get("gender"), data.get("name"), data.get("iconurl"));
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Shows the error message from the UMeng authorisation in a long toast. Nothing is
            // sent to the server.
            Toast.makeText(LoginActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelled authorisation only shows a toast, and the login screen stays as it is.
            Toast.makeText(LoginActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result back to UMShareAPI. This lets the QQ, WeChat and Weibo authorisation
        // that getPlatformInfo started finish and reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
