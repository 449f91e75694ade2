/*
 * Shows the static coupon-usage instructions screen. onCreate inflates coupon_instructions, and
 * InitView makes the back arrow call finish() and sets the title, so the screen keeps no data and
 * makes no request.
 */
package com.ralnolix.cn.ui.my.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.ProgressActivity;

/**
 * 优惠券使用说明
 */
public class CouponInstructionsActivity extends ProgressActivity {
    private Context mContext;
    private ImageView back;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before InitView, because findViewById looks up back and title
        // in this layout.
        setContentView(R.layout.coupon_instructions);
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
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("优惠券使用说明");
    }
}
