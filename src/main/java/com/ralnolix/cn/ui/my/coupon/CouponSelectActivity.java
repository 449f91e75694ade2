/*
 * Lets the user choose which kind of coupon to pick from. It fetches the available count for the
 * "coupon" kind and then for the "voucher" kind, shows each count on its tile, and opens
 * CouponYhqActivity for the tapped kind. The house, the current selection and couponType arrive as
 * intent extras and are passed unchanged to that chooser. When the chooser confirms with result
 * 999, its data is passed on to this screen's caller with result 899, so the selection travels
 * back two levels.
 */
package com.ralnolix.cn.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.logic.response.my.coupon.CouponCountsAllResponse;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.ui.ProgressActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券选择页面
 */
public class CouponSelectActivity extends ProgressActivity implements View.OnClickListener {
    private ImageView back;//返回
    private TextView titleText;//标题
    private TextView yhqTxt;
    private TextView yqlqTxt;
    /**
     * Drives the chained count requests. It starts as "coupon" and flips to "voucher" after the
     * first successful reply, which tells the handler which tile a count belongs to.
     */
    private String type = "coupon";
    private int count;
    /**
     * Reused by both tiles, and each starts CouponYhqActivity with request code 999.
     */
    Intent i;
    private LinearLayout llt;
    private LinearLayout linearLayout_loading_ptv;
    private TextView noNews;

    private LinearLayout llt_yhq;//优惠券
    private LinearLayout llt_yqlq;//邀请礼券
    private Context mContext;
    List<CouponData> couponDataList;
    CouponCountsAllResponse couponCountsAllResponse;
    HouseRoomData houseRoomData;
    private String couponType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_select);
        mContext = this;
        // Without extras, houseRoomData, couponDataList and couponType stay null and are forwarded
        // to the chooser as null.
        if (getIntent().getExtras() != null) {
            houseRoomData = (HouseRoomData) getIntent().getExtras().get("houseRoomData");
            couponDataList = (List<CouponData>) getIntent().getExtras().getSerializable("couponDataList");
            couponType = getIntent().getExtras().getString("couponType");

        }
        linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
        InitView();
        InitData();
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("优惠券");
        yhqTxt = (TextView) findViewById(R.id.txt_yhq);

        yqlqTxt = (TextView) findViewById(R.id.txt_yqlq);
        llt = (LinearLayout) findViewById(R.id.llt);
        // The tiles stay hidden until the handler has received the voucher count.
        llt.setVisibility(View.GONE);


        llt_yhq = (LinearLayout) findViewById(R.id.llt_yhq);
        llt_yhq.setOnClickListener(this);

        llt_yqlq = (LinearLayout) findViewById(R.id.llt_yqlq);
        llt_yqlq.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void InitData() {
        // Builds a count request for the current value of type. The handler calls this again after
        // the coupon count, so the single call from onCreate leads to two requests in sequence.
        String InitRequest = RequestEntityFactory.getInstance().CouponCountAllEntity(type);
        StartNetRequest(InitRequest, ConnectionConstant.COUPONCOUNTSALLREQUEST, allNewsHandler, mContext);
    }

    /**
     * 请求返回监听
     */
    public Handler allNewsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or failure, dismisses the progress dialog before its case is
            // handled.
            DismissDialog();
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;

                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                case 100:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    // Only the network-error case hides the loading layout; the other failure
                    // cases leave it showing.
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    break;
                case HandlerValues.COUPONCOUNTALLSSUCCESS://成功

                    // msg.obj is cast straight to int, so this case expects a boxed Integer count.
                    count = (int) msg.obj;
                    if (type.equals("coupon")) {
                        // Example: a reply of 3 while type is "coupon" sets the text to "3张可用",
                        // switches type and sends the voucher request.
                        yhqTxt.setText(count + "张可用");
                        type = "voucher";
                        InitData();
                    } else if (type.equals("voucher")) {
                        yqlqTxt.setText(count + "张可用");
                        linearLayout_loading_ptv.setVisibility(View.GONE);
                        llt.setVisibility(View.VISIBLE);
                    }


                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;


            case R.id.llt_yhq:
                //优惠卷
                i = new Intent(mContext, CouponYhqActivity.class);
                i.putExtra("typeStr", "coupon");
                i.putExtra("couponDataList", (Serializable) couponDataList);
                i.putExtra("houseRoomData", houseRoomData);
                i.putExtra("couponType", couponType);
                startActivityForResult(i, 999);

                break;
            case R.id.llt_yqlq:
                //邀请礼券
                i = new Intent(mContext, CouponYhqActivity.class);
                i.putExtra("typeStr", "voucher");
                i.putExtra("couponDataList", (Serializable) couponDataList);
                i.putExtra("houseRoomData", houseRoomData);
                i.putExtra("couponType", couponType);
                startActivityForResult(i, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 999 is acted on, whatever the request code. Leaving the chooser with back
        // gives no result code set by the chooser, so this screen stays open.
        if (resultCode == 999) {
            setResult(899, data);
            finish();

        }
    }
}
