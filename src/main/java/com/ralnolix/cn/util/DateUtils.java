package com.ralnolix.cn.util;

import com.ralnolix.cn.common.StaticValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the stay screens.
 */
public class DateUtils {

    /** Format of the nights listed in StaticValues.datelist. */
    public static final String NIGHT_FORMAT = "yyyy-MM-dd";

    /**
     * Parses the text with the pattern and returns its time in milliseconds (local time zone);
     * "2024-5-1" is accepted for "yyyy-MM-dd".
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        if (strTime == null) {
            throw new ParseException("null date", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(formatType, Locale.CHINA);
        Date date = format.parse(strTime.trim());
        return date.getTime();
    }

    /**
     * Number of nights from the start day to the end day, and fills StaticValues.datelist with
     * each of those nights (start day included, end day not), which the price popups list.
     * An end on or before the start gives 0 and an empty list.
     */
    public static int betweenDays(long startTime, long endTime) {
        StaticValues.datelist.clear();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startTime);
        clearTime(day);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        clearTime(end);
        SimpleDateFormat format = new SimpleDateFormat(NIGHT_FORMAT, Locale.CHINA);
        int days = 0;
        while (day.before(end)) {
            StaticValues.datelist.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
