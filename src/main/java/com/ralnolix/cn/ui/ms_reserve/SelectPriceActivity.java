/*
 * Standalone price picker that uses the same preset tags, range bar and reset logic as
 * ScreenActivity, without the back button, title and extra buttons. Presets and drags both write
 * priceStr, minStr and maxStr; confirm returns them under result code 997 and finishes, and close
 * finishes without a result. Dragged bounds are truncated before they are stored, so minStr and
 * maxStr hold whole-number text; maxStr is empty for the open-ended top tag.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.uicomponent.RangeSeekBar;

public class SelectPriceActivity extends Activity implements View.OnClickListener{
    private ImageView closeImg;

    private RangeSeekBar seekbar2;
    private Button btnConfirm;
    private Button btnReset;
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
        setContentView(R.layout.select_price);
        InitView();
    }

    public void InitView(){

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
        // The description labels are independent of the thumb positions and are set next to every
        // setValue call.
        seekbar2.setValue(0, 1000);   //刻度
        seekbar2.setLeftProgressDescription("￥0");
        seekbar2.setRightProgressDescription("￥1000");
        seekbar2.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view,
                                       float min, float max, boolean isFromUser) {
                // Ignores callbacks not flagged as user-driven, so the field values a preset wrote
                // stay in place.
                if (isFromUser){
                    seekbar2.setLeftProgressDescription("￥" + (int)min + "");
                    seekbar2.setRightProgressDescription("￥" + (int)max + "");
                    // Truncates before storing. For example, a drag to 200.7 and 640.3 gives
                    // minStr "200", maxStr "640" and priceStr "￥200-640", which matches the
                    // labels.
                    minStr=String.valueOf((int)min);
                    maxStr=String.valueOf((int)max);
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
            // Each preset resets the highlights, moves both thumbs, relabels them, writes the
            // three fields and highlights its own tag. The spans run 0–150, 151–300, 301–450,
            // 451–600, 601–1000, and 1000 upward.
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
                // maxStr is empty: the range has no upper bound.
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
            // Result code 997 carries all three extras back to the caller.
            case R.id.confirm_btn:
                Intent i=new Intent();
                i.putExtra("priceStr",priceStr);
                i.putExtra("minStr",minStr);
                i.putExtra("maxStr",maxStr);
                setResult(997,i);
                finish();
                break;
        }

    }

    /**
     * Paints every tag with txt_bg_color. Each preset calls this before marking its own tag with
     * txt_bg_color_un.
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
