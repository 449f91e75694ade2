/*
 * Lets the user link QQ, WeChat and Weibo accounts to their app account, and shows which are
 * already linked. On create it asks the server for the list of linked accounts. Tapping an
 * unlinked row starts platform authorization through UMShareAPI, and authListener then sends the
 * returned profile to the server. Both server requests report back through loginHandler, which
 * fills each linked row with its nickname and removes that row's click listener so it cannot be
 * linked again. Results from the platform apps reach the SDK through onActivityResult.
 */
package com.ralnolix.cn.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.my.ThridBindingData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.MyLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * 第三方账号关联
 */
public class AccountAssociationActivity extends ProgressActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private RelativeLayout qqRlt,wxRlt,wbRlt;
    private TextView qqTxt,wxTxt,wbTxt;
    private LinearLayout llt;
    private Context mContext;
    UMShareAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_association);
        mContext = this;
        // InitView must run before the request, since the reply handler writes into the views
        // InitView finds.
        InitView();
        InitDetailData();
    }

    /**
     * Sends one profile to the server to be bound. type must be "qq", "wechat" or "weibo", because
     * loginHandler matches these exact strings when the THRIDBINDINGSUCCESS reply arrives.
     */
    public void InitBindingData(String type,String uid, String gander ,String nickname,String iconurl){
        String entity = RequestEntityFactory.getInstance().ThridBindingEntity(type,uid,gander,nickname,iconurl);
        this.StartNetRequest(entity, ConnectionConstant.THRIDBINDINGREQUEST, loginHandler,mContext);
    }

    /**
     * Requests the list of already linked accounts. The reply arrives in loginHandler as
     * THRIDDETAILSUCCESS, carrying a list of ThridBindingData.
     */
    public void InitDetailData(){
        String entity = RequestEntityFactory.getInstance().ThridDetailEntity();
        this.StartNetRequest(entity, ConnectionConstant.THRIDDETAILREQUEST, loginHandler,mContext);
    }

    /**
     * Hold the most recent binding result and linked-account list received by loginHandler.
     */
    ThridBindingData thridBindingData;
    List<ThridBindingData> thridBindingDataList;

    /**
     * Every reply first dismisses the progress dialog, whatever its outcome. For FAIL, msg.obj is
     * an ExcuteResult whose description is shown. The other error codes show fixed toasts.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DismissDialog();
            switch (msg.what) {
                case HandlerValues.FAIL:
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, apiResponse.getDescription());
                    break;
                case HandlerValues.NETWORK_TIMEOUT_ERROR://请求超时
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
                case HandlerValues.THRIDBINDINGSUCCESS://绑定结果
                    thridBindingData = (ThridBindingData) msg.obj;
                    // The type is compared exactly, and any other value changes nothing. On a
                    // match, the nickname replaces the row's prompt text and the row stops
                    // reacting to taps.
                    if(thridBindingData.getType().equals("qq")){
                        qqTxt.setText(thridBindingData.getNickname());
                        qqTxt.setOnClickListener(null);
                    }else if(thridBindingData.getType().equals("wechat")){
                        wxTxt.setText(thridBindingData.getNickname());
                        wxTxt.setOnClickListener(null);
                    }else if(thridBindingData.getType().equals("weibo")){
                        wbTxt.setText(thridBindingData.getNickname());
                        wbTxt.setOnClickListener(null);
                    }
                    break;
                case HandlerValues.THRIDDETAILSUCCESS://已绑定列表
                    // The rows become visible only when the list arrives, so after a failed
                    // request they stay hidden. With an empty list every row stays tappable. If a
                    // type appears twice, the later entry's nickname wins.
                    llt.setVisibility(View.VISIBLE);
                    thridBindingDataList = (List<ThridBindingData>) msg.obj;
                    if(thridBindingDataList.size()>0){
                        for(int i=0;i<thridBindingDataList.size();i++){
                            if(thridBindingDataList.get(i).getType().equals("qq")){
                                qqTxt.setText(thridBindingDataList.get(i).getNickname());
                                qqTxt.setOnClickListener(null);
                            }else if(thridBindingDataList.get(i).getType().equals("wechat")){
                                wxTxt.setText(thridBindingDataList.get(i).getNickname());
                                wxTxt.setOnClickListener(null);
                            }else if(thridBindingDataList.get(i).getType().equals("weibo")){
                                wbTxt.setText(thridBindingDataList.get(i).getNickname());
                                wbTxt.setOnClickListener(null);
                            }
                        }
                    }
                    break;
            }
        }
    };

    public void InitView(){
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("账号关联");
        back.setOnClickListener(this);

        llt = (LinearLayout) findViewById(R.id.llt);
        // Stays hidden until the linked-account list has loaded.
        llt.setVisibility(View.GONE);
        qqRlt = (RelativeLayout) findViewById(R.id.rlt_qq);
        wxRlt = (RelativeLayout) findViewById(R.id.rlt_wx);
        wbRlt = (RelativeLayout) findViewById(R.id.rlt_wb);

        qqTxt = (TextView) findViewById(R.id.txt_sq_qq);
        wxTxt = (TextView) findViewById(R.id.txt_sq_wx);
        wbTxt = (TextView) findViewById(R.id.txt_sq_wb);
        // The text views, not the surrounding rows, take the taps. This is why clearing their
        // listeners is enough to block re-binding.
        qqTxt.setOnClickListener(this);
        wxTxt.setOnClickListener(this);
        wbTxt.setOnClickListener(this);


    }
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_sq_qq:
                // getPlatformInfo authorizes with the platform and fetches the user's profile,
                // then reports to authListener.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,authListener);
                break;
            case R.id.txt_sq_wx:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,authListener);
                break;
            case R.id.txt_sq_wb:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA,authListener);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String>data) {
            MyLog.d("jsonlog","platform+"+platform+"action" +
                    "="+action);
            String StrPlatform= "" +platform;
            if (StrPlatform.equals("QQ")){
                MyLog.d("jsonlog","uid========"+data.get("uid"));
                MyLog.d("jsonlog","name========"+data.get("name"));
                MyLog.d("jsonlog","iconurl========"+data.get("iconurl"));
                MyLog.d("jsonlog","gender========"+data.get("gender"));
                InitBindingData("qq",data.get("uid"), data.get("gender") ,data.get("name"),data.get("iconurl"));//type,uid, gander ,nickname,iconurl
            }
            else if(StrPlatform.equals("WEIXIN")){
                MyLog.d("jsonlog","uid========"+data.get("uid"));
                MyLog.d("jsonlog","name========"+data.get("name"));
                MyLog.d("jsonlog","iconurl========"+data.get("iconurl"));
                MyLog.d("jsonlog","gender========"+data.get("gender"));
                InitBindingData("wechat",data.get("uid"), data.get("gender") ,data.get("name"),data.get("iconurl"));
            }
            else if (StrPlatform.equals("SINA")){
                MyLog.d("jsonlog","uid========"+data.get("uid"));
                MyLog.d("jsonlog","name========"+data.get("name"));
                MyLog.d("jsonlog","iconurl========"+data.get("iconurl"));
                MyLog.d("jsonlog","gender========"+data.get("gender"));
                InitBindingData("weibo",data.get("uid"), data.get("gender") ,data.get("name"),data.get("iconurl"));
            }
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization failures only show a toast with the error's message. No request is
            // sent.
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to UMShareAPI after the superclass has handled it, so authorization
        // done in the QQ, WeChat or Weibo app can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
