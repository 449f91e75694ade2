package com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean;

import java.io.Serializable;

/**
 * 民宿酒店Demo---日期类
 * HotelDateBean
 */
public class HotelDateBean implements Serializable {
}
