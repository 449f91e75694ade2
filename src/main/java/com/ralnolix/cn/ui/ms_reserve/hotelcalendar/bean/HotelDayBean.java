package com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean;

import java.io.Serializable;

/**
 * 民宿酒店Demo---日期类
 * HotelDayBean
 * One calendar day passed between screens as "start" and "end". The month is 0-based like
 * Calendar.MONTH, so callers add 1 when they format it.
 */
public class HotelDayBean implements Serializable {
    private int year;
    private int month;
    private int day;

    public void setData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
