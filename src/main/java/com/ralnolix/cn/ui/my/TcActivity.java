/*
 * Runs a feedback screen where the user types a message, optionally ticks any of five fixed
 * complaint reasons, and submits it with a phone number. Each of the five images toggles a boolean
 * flag and adds its reason string to strlist or removes it, so strlist holds the ticked reasons in
 * the order they were ticked. On submit, onClick checks the input, joins the text and reasons,
 * shows a progress dialog, and sends the feedback request with loginHandler as the reply target.
 * loginHandler closes the dialog and then either shows an error toast or closes the screen on
 * success.
 */
package com.ralnolix.cn.ui.my;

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
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.ui.ProgressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 吐个槽
 */
public class TcActivity extends ProgressActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView back, img1, img2, img3, img4, img5;
    /**
     * One flag per reason image; true means the reason is ticked and its string is currently in
     * strlist.
     */
    boolean bimg1 = false, bimg2 = false, bimg3 = false, bimg4 = false, bimg5 = false;
    private TextView title;
    private Button okBtn;
    private EditText contentEdit, phoneEdit;
    private String contentStr;
    /**
     * Ticked reason strings, appended to the feedback text on submit.
     */
    private List<String> strlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.tc);
        // Must be created before InitView wires the click listener, since every toggle reads or
        // writes this list.
        strlist = new ArrayList<String>();
        InitView();

    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("吐个槽");
        okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(this);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        // When the login name is a phone number, it is filled in so the user need not type it
        // again.
        if (StaticValues.isPhone) {
            phoneEdit.setText(StaticValues.loginName);
        } else {
            phoneEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                // A second tap unticks: the flag is cleared, the unchecked icon is shown and the
                // matching reason string is taken out of strlist; a first tap does the reverse.
                if (bimg1) {
                    bimg1 = false;
                    img1.setImageResource(R.drawable.checkup);
                    for (int i = 0; i < strlist.size(); i++) {
                        if (strlist.get(i).equals("产品不好用")) {
                            strlist.remove(i);
                        }
                    }
                } else {
                    bimg1 = true;
                    strlist.add("产品不好用");
                    img1.setImageResource(R.drawable.checkon);
                }
                break;
            case R.id.img2:
                if (bimg2) {
                    bimg2 = false;
                    img2.setImageResource(R.drawable.checkup);
                    for (int i = 0; i < strlist.size(); i++) {
                        if (strlist.get(i).equals("页面不好看")) {
                            strlist.remove(i);
                        }
                    }
                } else {
                    bimg2 = true;
                    strlist.add("页面不好看");
                    img2.setImageResource(R.drawable.checkon);
                }
                break;
            case R.id.img3:
                if (bimg3) {
                    bimg3 = false;
                    img3.setImageResource(R.drawable.checkup);
                    for (int i = 0; i < strlist.size(); i++) {
                        if (strlist.get(i).equals("功能有BUG")) {
                            strlist.remove(i);
                        }
                    }
                } else {
                    bimg3 = true;
                    strlist.add("功能有BUG");
                    img3.setImageResource(R.drawable.checkon);
                }
                break;
            case R.id.img4:
                if (bimg4) {
                    bimg4 = false;
                    img4.setImageResource(R.drawable.checkup);
                    for (int i = 0; i < strlist.size(); i++) {
                        if (strlist.get(i).equals("内容太少，找不到想要的")) {
                            strlist.remove(i);
                        }
                    }
                } else {
                    bimg4 = true;
                    strlist.add("内容太少，找不到想要的");
                    img4.setImageResource(R.drawable.checkon);
                }
                break;
            case R.id.img5:
                if (bimg5) {
                    bimg5 = false;
                    img5.setImageResource(R.drawable.checkup);
                    for (int i = 0; i < strlist.size(); i++) {
                        if (strlist.get(i).equals("信息太少，我要纠错")) {
                            strlist.remove(i);
                        }
                    }
                } else {
                    bimg5 = true;
                    strlist.add("信息太少，我要纠错");
                    img5.setImageResource(R.drawable.checkon);
                }
                break;
            case R.id.btn_ok:
                // The text and phone fields are checked in this order, and only the first failing
                // check shows its toast; no request is sent until all three pass.
                if (contentEdit.getText().toString().trim().equals("")) {
                    ToastManager.ShowToast(mContext, "内容不能为空");
                } else if (phoneEdit.getText().toString().trim().equals("")) {
                    ToastManager.ShowToast(mContext, "手机号不能为空");
                } else if (phoneEdit.getText().toString().length() != 11) {
                    ToastManager.ShowToast(mContext, "手机号不正确");
                } else {
                    // The reasons are appended after the typed text with commas. For example, the
                    // text "slow" with img1 and then img3 ticked becomes "slow,产品不好用,功能有BUG".
                    contentStr = contentEdit.getText().toString();
                    if (!strlist.isEmpty()) {
                        for (int i = 0; i < strlist.size(); i++) {
                            contentStr = contentStr + "," + strlist.get(i);
                        }
                    }
                    // The dialog is shown before the request starts, and loginHandler dismisses it
                    // on every reply.
                    ShowDialog(mContext);
                    String formalParameters = RequestEntityFactory.getInstance()
                            .tcEntity(contentStr, phoneEdit.getText().toString());
                    StartNetRequest(formalParameters, ConnectionConstant.FEEDBACKREQUEST,
                            loginHandler, mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the result of the feedback request, keyed by msg.what. Any reply first closes the
     * progress dialog. Each network or server error shows its own toast, and FAIL shows the
     * description from the ExcuteResult carried in msg.obj.
     */
    public Handler loginHandler = new Handler() {
        @Override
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
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, apiResponse.getDescription());
                    break;
                // A successful submit closes the screen; any other what value only dismisses the
                // dialog.
                case HandlerValues.FEEDBACKSSUCCESS:
                    finish();
                    break;
            }
        }
    };

}
