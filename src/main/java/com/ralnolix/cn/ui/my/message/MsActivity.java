/*
 * Shows the message screen with two summary rows, order and system, each made visible only once
 * the message list reports that type. When there is no token it opens login first, and with a
 * token and launch extras it goes straight to MessageActivity for the requested type. In every
 * case it then requests the list, and all replies come back on allNewsHandler, which also opens
 * the matching detail screen after a read reply. A child result of 999 reloads the list, and
 * leaving by the back button or the back key sets result 888.
 */
package com.ralnolix.cn.ui.my.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.my.message.MessageData;
import com.ralnolix.cn.logic.response.my.message.MessageListData;
import com.ralnolix.cn.logic.response.my.message.MessagePage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MsActivity extends ProgressActivity implements View.OnClickListener {
    private Context mContext;
    private TextView titleText;
    private ImageView back;
    private TextView noNews;

    private RelativeLayout xtRlt;
    private RelativeLayout ddRlt;
    private TextView ddTxt;
    private TextView xtTxt;

    private MessageAdapter messageAdapter;
    private LinearLayout linearLayout_loading_ptv;
    private int pageNo = 0;
    private List<MessageData> list;

    private MessageData messageData;
    private List<MessageListData> messageListDataList;
    private MessagePage messagePage;
    private String type = "order";
    private int counter = 0;
    Intent i;

    private String launchType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms);
        mContext = this;
        linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
        list = new ArrayList<MessageData>();
        noNews = (TextView) findViewById(R.id.no_news_text);
        // Without a token, login opens under request 999, and the list request below is still
        // sent.
        if (StaticValues.token != null) {
            // Without extras the summary screen stays as the one shown.
            if (this.getIntent().getExtras() != null) {
                launchType = this.getIntent().getExtras().getString("type");
                // Any value other than "order", a missing one too, opens system messages.
                if ("order".equals(launchType)) {
                    i = new Intent();
                    i.setClass(mContext, MessageActivity.class);
                    i.putExtra("type", "order");
                    startActivityForResult(i, 888);
                } else {
                    i = new Intent();
                    i.setClass(mContext, MessageActivity.class);
                    i.putExtra("type", "sys");
                    startActivityForResult(i, 888);
                }
            }

        } else {
            Intent i = new Intent(mContext, LoginActivity.class);
            startActivityForResult(i, 999);
        }
        // InitView runs first, so the rows and texts the handler writes to are found before any
        // reply arrives.
        InitView();
        InitData();

    }

    public Handler allNewsHandler = new Handler() {
        // Every reply first hides the loading area and the dialog, whatever its code, and only
        // then acts on msg.what.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            linearLayout_loading_ptv.setVisibility(View.GONE);
            DismissDialog();
            switch (msg.what) {

                case HandlerValues.MESSAGESSUCCESS:
                    messageListDataList = (List<MessageListData>) (msg.obj);

                    noNews.setVisibility(View.GONE);


                    if (messageListDataList.size() > 0) {
                        // Types other than "order" and "sys" are skipped, and when several entries
                        // share a type the last remark wins; for [order "A", sys "B", order "C"]
                        // the order row shows "C" and the system row "B". An empty list leaves
                        // both rows hidden as InitView set them, with the empty view hidden too.
                        for (int i = 0; i < messageListDataList.size(); i++) {
                            if (messageListDataList.get(i).getType().equals("order")) {
                                ddTxt.setText(messageListDataList.get(i).getRemark());
                                ddRlt.setVisibility(View.VISIBLE);
                            } else if (messageListDataList.get(i).getType().equals("sys")) {
                                xtTxt.setText(messageListDataList.get(i).getRemark());
                                xtRlt.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    break;

                // Reply to ReadData: opens the detail screen for the message's type, where any
                // type but "order" opens system messages.
                case HandlerValues.MESSAGEREADSSUCCESS:
                    messageData = (MessageData) (msg.obj);
                    if (messageData.getType().equals("order")) {
                        i = new Intent();
                        i.setClass(mContext, MessageActivity.class);
                        i.putExtra("type", "order");
                        startActivityForResult(i, 888);
                    } else {
                        i = new Intent();
                        i.setClass(mContext, MessageActivity.class);
                        i.putExtra("type", "sys");
                        startActivityForResult(i, 888);
                    }

                    break;

                case HandlerValues.NETWORK_ERROR:

                    ToastManager.NetWorkErrorToast(mContext);

                    noNews.setVisibility(View.VISIBLE);
                    // Only the network error case sets its own text in the empty view, and the
                    // other error cases show it with whatever text it has.
                    noNews.setText("网络错误,请下拉刷新..");
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    break;

                case 100:

                    ToastManager.ErrorRequestToast(mContext);

                    noNews.setVisibility(View.VISIBLE);
                    break;


                // A timeout only shows a toast and leaves the empty view as it was.
                case HandlerValues.NETWORK_TIMEOUT_ERROR:

                    ToastManager.TimeutToast(mContext);

                    break;

                case HandlerValues.UNKNOWNERROR:

                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);

                    break;

                case HandlerValues.HTTPERROR:

                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;

                case HandlerValues.DATAFORMATEERROR:

                    ToastManager.ErrorRequestToast(mContext);
                    noNews.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a read request for the given id, whose reply arrives on allNewsHandler as
     * MESSAGEREADSSUCCESS or as an error code.
     */
    public void ReadData(String id) {
        RequestEntityFactory entityFactory = RequestEntityFactory.getInstance();
        String params = entityFactory.MessageReadEntity(id);
        StartNetRequest(params, ConnectionConstant.MESSAGEREADREQUEST, allNewsHandler, mContext);
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("消息");
        xtRlt = (RelativeLayout) findViewById(R.id.rlt_xt);
        ddRlt = (RelativeLayout) findViewById(R.id.rlt_dd);
        xtRlt.setOnClickListener(this);
        ddRlt.setOnClickListener(this);

        xtRlt.setVisibility(View.GONE);
        ddRlt.setVisibility(View.GONE);

        ddTxt = (TextView) findViewById(R.id.txt_dd_remark);
        xtTxt = (TextView) findViewById(R.id.txt_xt_remark);

    }

    /**
     * The reply arrives on allNewsHandler, and this runs again from onActivityResult to reload.
     */
    private void InitData() {
        RequestEntityFactory entityFactory = RequestEntityFactory.getInstance();
        String params = entityFactory.MessageListEntity();
        StartNetRequest(params, ConnectionConstant.MESSAGELISTREQUEST, allNewsHandler, mContext);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Sets result 888 before finishing, the same as onKeyDown does for the back key.
                setResult(888);
                finish();
                break;
            case R.id.rlt_dd:
                // Both rows open the same detail screen under request 888 and differ only in the
                // "type" extra.
                i = new Intent();
                i.setClass(mContext, MessageActivity.class);
                i.putExtra("type", "order");
                startActivityForResult(i, 888);
                break;
            case R.id.rlt_xt:
                i = new Intent();
                i.setClass(mContext, MessageActivity.class);
                i.putExtra("type", "sys");
                startActivityForResult(i, 888);
                break;
            default:
                break;
        }
    }

    /**
     * Back always ends with result 888 and is consumed; other keys keep their usual handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first so that keys other than back keep the result it returns.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(888);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode, so any child that returns 999, such as the
        // login screen opened under request 999, triggers a reload.
        if (resultCode == 999) {
            InitData();
        }
    }
}
