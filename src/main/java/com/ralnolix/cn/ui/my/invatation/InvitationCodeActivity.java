/*
 * Shows the user's invitation code one character per box, with a promotional note and a link to
 * InvitationActivity, and shares a download link that carries the code. Tapping the share image
 * builds a dialog of five platform rows. Those rows, like the share image, use the activity itself
 * as click listener, so onClick routes by view id. Each platform case builds a UMWeb whose URL
 * ends in StaticValues.code and sends it through Umeng's ShareAction. umShareListener turns the
 * outcome into a toast. onResume and onPause report session timing to Umeng analytics.
 */
package com.ralnolix.cn.ui.my.invatation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.MyLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 邀请码
 *
 */
public class InvitationCodeActivity extends ProgressActivity implements OnClickListener {

    private ImageView img_follow;
    private TextView txt;
    private ImageView img_share;
    private TextView invitationTxt;
    private TextView tex1, tex2, tex3, tex4, tex5, tex6;

    private Context mContext;
    private ImageView back;
    private TextView title;

    /**
     * Rebuilt by shareDialog on each tap of the share image; view holds its inflated layout.
     */
    Dialog shareDialog;
    View view;

    private TextView txtPwd;
    private ImageView backImg;


    /**
     * Rows inside the share dialog; each maps to one SHARE_MEDIA platform in onClick.
     */
    private LinearLayout wxchatLlt, wxcircleLlt, qqLlt, qzoneLlt, sinaLlt;

    UMImage image;
    UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_code);
        // Turns off Umeng's automatic per-activity page tracking; session timing still comes from
        // the MobclickAgent calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        mContext = this;
        InitView();
    }

    /**
     * Wires the back button, title, code boxes, share image and invitation link; onCreate calls it
     * after setContentView, because findViewById needs the inflated layout.
     */
    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("邀请码");

        tex1 = (TextView) findViewById(R.id.txt1);
        tex2 = (TextView) findViewById(R.id.txt2);
        tex3 = (TextView) findViewById(R.id.txt3);
        tex4 = (TextView) findViewById(R.id.txt4);
        tex5 = (TextView) findViewById(R.id.txt5);
        tex6 = (TextView) findViewById(R.id.txt6);
        MyLog.d("json,", StaticValues.code);
        // Puts one character of StaticValues.code in each of six boxes, so the code needs at least
        // six characters: "AB12CD" shows A, B, 1, 2, C, D, and a shorter code makes substring
        // throw StringIndexOutOfBoundsException. Characters after the sixth are not shown.
        tex1.setText(StaticValues.code.substring(0, 1));
        tex2.setText(StaticValues.code.substring(1, 2));
        tex3.setText(StaticValues.code.substring(2, 3));
        tex4.setText(StaticValues.code.substring(3, 4));
        tex5.setText(StaticValues.code.substring(4, 5));
        tex6.setText(StaticValues.code.substring(5, 6));

        img_follow = (ImageView) findViewById(R.id.img_follow);
        img_follow.setVisibility(View.GONE);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(this);

        invitationTxt = (TextView) findViewById(R.id.txt_invitation);
        invitationTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, InvitationActivity.class);
                startActivity(i);
            }
        });

        txt = (TextView) findViewById(R.id.txt);
        // Html.fromHtml turns the font tags into spans, so grey and yellow runs share one
        // TextView.
        txt.setText(Html
                .fromHtml("<font color=\"#666666\">邀请好友注册NESTO，每成功注册一位邀请人即可获得一张</font><font color=\"#FDC925\">¥10元邀请礼券（全场通用无门槛）</font><font color=\"#666666\">，此券可</font><font color=\"#FDC925\">叠加使用。</font>"));

    }

    /**
     * Builds and shows a new share dialog on each call. The argument replaces the mContext field;
     * onClick passes mContext itself, so the field keeps its value.
     */
    public void shareDialog(Context mContext) {
        this.mContext = mContext;
        shareDialog = new Dialog(mContext, R.style.translucent);
        view = LayoutInflater.from(mContext).inflate(R.layout.input_share_dialog, null);

        backImg = (ImageView) view.findViewById(R.id.back);

        backImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        wxchatLlt = (LinearLayout) view.findViewById(R.id.llt_wechat);
        wxcircleLlt = (LinearLayout) view.findViewById(R.id.llt_wxcircle);
        qqLlt = (LinearLayout) view.findViewById(R.id.llt_qq);
        qzoneLlt = (LinearLayout) view.findViewById(R.id.llt_qzone);
        sinaLlt = (LinearLayout) view.findViewById(R.id.llt_sina);

        // Routing the rows to this activity keeps all share handling in the one onClick switch.
        wxchatLlt.setOnClickListener(this);
        wxcircleLlt.setOnClickListener(this);
        qqLlt.setOnClickListener(this);
        qzoneLlt.setOnClickListener(this);
        sinaLlt.setOnClickListener(this);


        shareDialog.setContentView(view);
        // With cancelling off, neither back nor an outside touch closes the dialog automatically;
        // the key listener below handles back itself.
        shareDialog.setCancelable(false);
        shareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the first event of a back press, not on held-key repeats. It stops
                // any load running in ProgressActivity (isLoading, jsRequest) before dismissing.
                // Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (isLoading) {
                        isLoading = false;
                        if (jsRequest != null) {
                            jsRequest.cancelRequestTask();
                        }

                    }
                    dialog.dismiss();
                }
                return false;
            }
        });

        if (!shareDialog.isShowing())

        {
            // If show throws, the exception is dropped and the dialog stays hidden.
            try {
                shareDialog.show();
            } catch (Exception e) {
            }
        }

    }


    /**
     * Shared by all five share calls. onStart does nothing; the other callbacks toast success,
     * cancel, or failure with the throwable's message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(mContext, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Handles the dialog's platform rows and the share image. The five platform cases differ only
     * in the SHARE_MEDIA constant; each builds a link of the share base plus StaticValues.code,
     * titled, with the drawable as thumbnail.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_wechat:

                //自定义
                image = new UMImage(mContext, R.drawable.aiyo);
                web = new UMWeb("http://www.share.example/share/app/download?code=" + StaticValues.code);
                web.setTitle("无门槛礼券上不封顶，等你来领！");
                web.setThumb(new UMImage(this, R.drawable.aiyo));
                web.setDescription("选民宿,用NESTO!");//描述
                // ShareAction is given the activity, and the platform's result comes back through
                // umShareListener.
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
                break;
            case R.id.llt_wxcircle:

                //自定义
                image = new UMImage(mContext, R.drawable.aiyo);
                web = new UMWeb("http://www.share.example/share/app/download?code=" + StaticValues.code);
                web.setTitle("无门槛礼券上不封顶，等你来领！");
                web.setThumb(new UMImage(this, R.drawable.aiyo));
                web.setDescription("选民宿,用NESTO!");//描述
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                break;
            case R.id.llt_qq:

                //自定义
                image = new UMImage(mContext, R.drawable.aiyo);
                web = new UMWeb("http://www.share.example/share/app/download?code=" + StaticValues.code);
                web.setTitle("无门槛礼券上不封顶，等你来领！");
                web.setThumb(new UMImage(this, R.drawable.aiyo));
                web.setDescription("选民宿,用NESTO!");//描述
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
                break;
            case R.id.llt_qzone:

                //自定义
                image = new UMImage(mContext, R.drawable.aiyo);
                web = new UMWeb("http://www.share.example/share/app/download?code=" + StaticValues.code);
                web.setTitle("无门槛礼券上不封顶，等你来领！");
                web.setThumb(new UMImage(this, R.drawable.aiyo));
                web.setDescription("选民宿,用NESTO!");//描述
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
                break;
            case R.id.llt_sina:

                //自定义
                image = new UMImage(mContext, R.drawable.aiyo);
                web = new UMWeb("http://www.share.example/share/app/download?code=" + StaticValues.code);
                web.setTitle("无门槛礼券上不封顶，等你来领！");
                web.setThumb(new UMImage(this, R.drawable.aiyo));
                web.setDescription("选民宿,用NESTO!");//描述
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
                break;
            case R.id.img_share:
                // Builds and shows the dialog first, then logs the Umeng event, once per tap.
                shareDialog(mContext);
                MobclickAgent.onEvent(mContext, "YQMFX");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so Umeng can time each visit.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }
}
