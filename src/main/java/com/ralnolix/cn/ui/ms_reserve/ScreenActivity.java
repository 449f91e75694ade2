/*
 * Price-range filter screen where six preset tags and a two-thumb RangeSeekBar both write the same
 * three fields: priceStr as display text, and minStr and maxStr as the bounds. Each preset calls
 * txtReset before highlighting itself, so at most one tag looks selected; dragging the bar changes
 * the fields but leaves any highlighted tag as it is. Confirm sends the three fields back with
 * result code 666 and finishes, while close and back finish without setting a result.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.uicomponent.RangeSeekBar;

public class ScreenActivity extends Activity implements View.OnClickListener{
    private Context mContext;

    private ImageView back,closeImg;

    private TextView titleText;
    private RangeSeekBar seekbar2;
    private Button btnConfirm;
    private Button btnReset;
    private RelativeLayout btnNear;
    private RelativeLayout btnSeqencing;
    private TextView txt1,txt2,txt3,txt4,txt5,txt6;

    /**
     * These defaults match the bar's starting span of 0 to 1000 and the reset button, so
     * confirming without any change returns "￥1000以下", "0" and "1000".
     */
    private String priceStr="￥1000以下";
    private String minStr="0";
    private String maxStr="1000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_for_screen);
        mContext = this;
        InitView();
    }

    public void InitView(){

        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        titleText= (TextView) findViewById(R.id.title);
        titleText.setText("查询结果");

        btnNear= (RelativeLayout) findViewById(R.id.btn_near);
        btnNear.setOnClickListener(this);
        btnSeqencing= (RelativeLayout) findViewById(R.id.btn_seqencing);
        btnSeqencing.setOnClickListener(this);

        txt1= (TextView) findViewById(R.id.txt1);
        txt2= (TextView) findViewById(R.id.txt2);
        txt3= (TextView) findViewById(R.id.txt3);
        txt4= (TextView) findViewById(R.id.txt4);
        txt5= (TextView) findViewById(R.id.txt5);
        txt6= (TextView) findViewById(R.id.txt6);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);
        txt6.setOnClickListener(this);

        btnReset= (Button) findViewById(R.id.reset_btn);
        btnReset.setOnClickListener(this);
        btnConfirm= (Button) findViewById(R.id.confirm_btn);
        btnConfirm.setOnClickListener(this);

        closeImg= (ImageView) findViewById(R.id.img_close);
        closeImg.setOnClickListener(this);

        //双向触屏滚动条
        seekbar2 = (RangeSeekBar) findViewById(R.id.seekbar2);
        // setValue places both thumbs. The two descriptions are separate labels, so they must be
        // set alongside every setValue call, as each preset does.
        seekbar2.setValue(0, 1000);   //刻度
        seekbar2.setLeftProgressDescription("￥0");
        seekbar2.setRightProgressDescription("￥1000");
        seekbar2.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view,
                                       float min, float max, boolean isFromUser) {
                // Only callbacks flagged as user-driven touch the labels and fields, so values
                // written by a preset are not overwritten here unless the user drags.
                if (isFromUser){
                    seekbar2.setLeftProgressDescription("￥" + (int)min + "");
                    seekbar2.setRightProgressDescription("￥" + (int)max + "");
                    // Bounds are stored as float text while the labels truncate. For example, a
                    // drag to 200.7 and 640 gives labels ￥200 and ￥640, minStr "200.7", maxStr
                    // "640.0" and priceStr "￥200-640".
                    minStr=String.valueOf(min);
                    maxStr=String.valueOf(max);
                    priceStr="￥" + (int)min + "" + "-" + (int)max + "";
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {}

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {}
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            // Each preset moves both thumbs, updates their labels, writes all three fields and
            // highlights its own tag. The spans are 0–150, 151–300, 301–450, 451–600, 601–1000,
            // and 1000 upward.
            case R.id.txt1:
                txtReset();
                seekbar2.setValue(0, 150);
                seekbar2.setLeftProgressDescription("￥0");
                seekbar2.setRightProgressDescription("￥150");
                minStr="0";
                maxStr="150";
                priceStr="￥0-150";
                txt1.setBackgroundResource(R.color.txt_bg_color_un);
                break;
            case R.id.txt2:
                txtReset();
                seekbar2.setValue(151, 300);
                seekbar2.setLeftProgressDescription("￥151");
                seekbar2.setRightProgressDescription("￥300");
                priceStr="￥151-300";
                minStr="151";
                maxStr="300";
                txt2.setBackgroundResource(R.color.txt_bg_color_un);
                break;
            case R.id.txt3:
                txtReset();
                seekbar2.setValue(301, 450);
                seekbar2.setLeftProgressDescription("￥301");
                seekbar2.setRightProgressDescription("￥450");
                priceStr="￥301-450";
                minStr="301";
                maxStr="450";
                txt3.setBackgroundResource(R.color.txt_bg_color_un);
                break;
            case R.id.txt4:
                txtReset();
                seekbar2.setValue(451, 600);
                seekbar2.setLeftProgressDescription("￥451");
                seekbar2.setRightProgressDescription("￥600");
                priceStr="￥451-600";
                minStr="451";
                maxStr="600";
                txt4.setBackgroundResource(R.color.txt_bg_color_un);
                break;
            case R.id.txt5:
                txtReset();
                seekbar2.setValue(601, 1000);
                seekbar2.setLeftProgressDescription("￥601");
                seekbar2.setRightProgressDescription("￥1000");
                priceStr="￥601-1000";
                minStr="601";
                maxStr="1000";
                txt5.setBackgroundResource(R.color.txt_bg_color_un);
                break;
            case R.id.txt6:
                txtReset();
                // Both thumbs sit at 1000. maxStr is empty: the range has no upper bound.
                seekbar2.setValue(1000, 1000);
                seekbar2.setLeftProgressDescription("￥1000");
                seekbar2.setRightProgressDescription("￥1000");
                priceStr="￥1000以上";
                minStr="1000";
                maxStr="";
                txt6.setBackgroundResource(R.color.txt_bg_color_un);
                break;
            // Restores the starting defaults and leaves no tag highlighted.
            case R.id.reset_btn:
                txtReset();
                seekbar2.setValue(0, 1000);
                seekbar2.setLeftProgressDescription("￥0");
                seekbar2.setRightProgressDescription("￥1000");
                priceStr="￥1000以下";
                minStr="0";
                maxStr="1000";
                break;
            // Result code 666 carries all three extras, and the caller reads them back under that
            // code.
            case R.id.confirm_btn:
                Intent i=new Intent();
                i.putExtra("priceStr",priceStr);
                i.putExtra("minStr",minStr);
                i.putExtra("maxStr",maxStr);
                setResult(666,i);
                finish();
                break;
        }

    }

    /**
     * Paints all six tags with txt_bg_color. Each preset then sets txt_bg_color_un on its own tag,
     * so this has to run first.
     */
    public void txtReset(){
        txt1.setBackgroundResource(R.color.txt_bg_color);
        txt2.setBackgroundResource(R.color.txt_bg_color);
        txt3.setBackgroundResource(R.color.txt_bg_color);
        txt4.setBackgroundResource(R.color.txt_bg_color);
        txt5.setBackgroundResource(R.color.txt_bg_color);
        txt6.setBackgroundResource(R.color.txt_bg_color);
    }
}
