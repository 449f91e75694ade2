/*
 * Collects an old password and a new password typed twice, checks them locally, and sends a
 * change-password request only when every check passes. The request goes out through
 * StartNetRequest, inherited from ProgressActivity, with loginHandler as the callback. A progress
 * dialog is shown just before sending, and the handler dismisses it when any reply message
 * arrives. A success reply shows a toast and closes the screen, while a failure leaves the form in
 * place so the user can try again.
 */
package com.ralnolix.cn.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密碼
 */
public class UpdatePasswordActivity extends ProgressActivity implements View.OnClickListener {

    private TextView title, smscodeTxt;
    private ImageView back;
    private Context mContext;

    private Button submit;
    private EditText oldPassword,newPassword, unNewPassword,telPhone;//旧密码

    //计时器
    private Timer timer;

    private TimerTask changeTask;

    /**
     * Last result object taken from a FAIL or SAVEPASSSUCCESS message; both cases expect msg.obj
     * to be an ExcuteResult.
     */
    ExcuteResult excuteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password);
        mContext = this;
        InitView();
    }

    /**
     * Binds the form views; the back arrow closes the screen without sending anything, and clicks
     * on the submit button go to onClick in this class.
     */
    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("忘记密码");
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        oldPassword=(EditText)findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        unNewPassword = (EditText) findViewById(R.id.un_new_password);
        telPhone = (EditText)findViewById(R.id.phone);
        submit = (Button) findViewById(R.id.regist);
        submit.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {

            // Checks run in a fixed order, and only the first one that fails shows its toast: old
            // password empty, new password empty, the two new entries different, then length under
            // 6. For example, new and confirm both "abc12" pass the equality check, but their
            // length is 5, so the length toast is shown and nothing is sent.
            case R.id.regist:
                String old_password = oldPassword.getText().toString();
                String password = newPassword.getText().toString();
                String password_un = unNewPassword.getText().toString();

                if (old_password == null || "".equals(old_password)) {
                    //输入框不能为空
                    ToastManager.ShowToast(mContext, "旧密码不能为空！");
                } else if (password == null || "".equals(password)) {
                    //输入框不能为空
                    ToastManager.ShowToast(mContext, mContext.getString(R.string.password_null));
                } else {
                    if (!password.equals(password_un)) {
                        ToastManager.ShowToast(mContext, "两次密码输入不一样！");
                    } else if (newPassword.length() < 6) {
                        ToastManager.ShowToast(mContext, "账号不能小于6位");
                    } else if (unNewPassword.length() < 6) {
                        ToastManager.ShowToast(mContext, "密码不能小于6位");
                    } else {
                        // The dialog goes up before the request so that the dismissal loginHandler
                        // performs on every reply has a dialog to close.
                        ShowDialog(mContext);
                        String requestJson = RequestEntityFactory
                                .getInstance().ChangePasswordEntity(
                                        old_password, password_un);
                        StartNetRequest(requestJson, ConnectionConstant.SAVEPASSREQUEST, loginHandler, mContext);
                    }

                }

            default:
                break;
        }

    }

    public Handler loginHandler = new Handler() {
        // Every message, including any what value not listed below, first dismisses the progress
        // dialog. Timeouts, network errors, and request or format errors map to fixed toasts, and
        // FAIL shows the message text carried in the reply.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DismissDialog();
            switch (msg.what) {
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

                case HandlerValues.FAIL:
                    excuteResult = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, excuteResult.getResultMsg());
                    break;
                case HandlerValues.SAVEPASSSUCCESS:
                    excuteResult = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, "密码修改成功");
                    // Closes the screen once the reply reports success.
                    UpdatePasswordActivity.this.finish();
                    break;

            }
        }
    };
}
