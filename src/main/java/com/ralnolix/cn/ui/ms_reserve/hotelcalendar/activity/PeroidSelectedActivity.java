/*
 * Lets the guest choose a check-in and a check-out day on two DatePickers and hands them back to
 * the calling screen. onCreate seeds both pickers with the passed pair, or with today and
 * tomorrow, and sets both minimums to the present moment. Nothing is read from the pickers until
 * the confirm tap. onClick then copies both pickers into fresh HotelDayBeans and compares them
 * through dayValue. It returns the pair only when the check-out day is later.
 */
package com.ralnolix.cn.ui.ms_reserve.hotelcalendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.ui.BasicActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;

import java.util.Calendar;

/**
 * 选择入住/离店日期. Reads "start" and "end" (HotelDayBean, months 0-based) and returns the chosen
 * pair with result code 888; a check-out on or before the check-in is refused.
 */
public class PeroidSelectedActivity extends BasicActivity implements View.OnClickListener {

    /**
     * The pickers themselves hold the selection; no listener copies it anywhere, so onClick reads
     * them directly.
     */
    private DatePicker startPicker, endPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peroid_selected);

        TextView back = (TextView) findViewById(R.id.txt_back);
        back.setOnClickListener(this);
        Button confirm = (Button) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);
        startPicker = (DatePicker) findViewById(R.id.picker_start);
        endPicker = (DatePicker) findViewById(R.id.picker_end);

        // Defaults: today and tomorrow, replaced by the dates passed in.
        Calendar calendar = Calendar.getInstance();
        HotelDayBean start = new HotelDayBean();
        start.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.add rolls over month and year, so from month 11 day 31 the next day becomes
        // month 0 day 1 of the following year.
        calendar.add(Calendar.DATE, 1);
        HotelDayBean end = new HotelDayBean();
        end.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Both extras must be present; when only one is passed, both defaults are kept, so the
        // pair never mixes a passed day with a default one.
        if (getIntent().getSerializableExtra("start") != null
                && getIntent().getSerializableExtra("end") != null) {
            start = (HotelDayBean) getIntent().getSerializableExtra("start");
            end = (HotelDayBean) getIntent().getSerializableExtra("end");
        }

        // No day before today can be chosen.
        long today = System.currentTimeMillis() - 1000;
        // The minimum is a second before now rather than now, so today's date itself stays
        // selectable.
        startPicker.setMinDate(today);
        endPicker.setMinDate(today);
        // Months in HotelDayBean are 0-based, which is what DatePicker.init expects. The null
        // listener means date changes are only read on confirm.
        startPicker.init(start.getYear(), start.getMonth(), start.getDay(), null);
        endPicker.init(end.getYear(), end.getMonth(), end.getDay(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.btn_confirm: {
                HotelDayBean start = new HotelDayBean();
                start.setData(startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth());
                HotelDayBean end = new HotelDayBean();
                end.setData(endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
                // dayValue turns each day into one comparable number. An equal day counts as not
                // later, so a zero-night stay is refused and the screen stays open.
                if (dayValue(end) <= dayValue(start)) {
                    ToastManager.ShowToast(this, "离店日期须晚于入住日期");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("start", start);
                intent.putExtra("end", end);
                // Only a confirmed, valid pair sets 888 with extras; leaving by the back text sets
                // no result.
                setResult(888, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    /** Orders days: yyyy * 10000 + month * 100 + day. */
    private int dayValue(HotelDayBean day) {
        // Month is at most 11 and day at most 31, so each fits in two decimal digits and the sum
        // orders like the calendar. For example, year y, month 11, day 31 gives y*10000+1131,
        // which is below (y+1)*10000+1 for the next day.
        return day.getYear() * 10000 + day.getMonth() * 100 + day.getDay();
    }
}
