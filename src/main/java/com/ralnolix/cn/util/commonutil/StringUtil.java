package com.ralnolix.cn.util.commonutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Text, number and date helpers used by the screens.
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Weights of the first 17 digits of an 18-digit ID card number. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Check character by weighted sum modulo 11. */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** Province codes an ID card number may start with. */
    private static final List<String> ID_PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /**
     * True for an 11-digit mainland mobile number (1 then 3-9).
     */
    public boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * Height that keeps the ratio height:width of a picture at the given display width, e.g.
     * getHeight(210, 345, 690) = 420.
     */
    public static double getHeight(double height, double width, double displayWidth) {
        if (width == 0) {
            return 0;
        }
        return displayWidth * height / width;
    }

    /**
     * Splits comma separated tags ("WiFi,停车位") into a list; null or blank gives an empty list.
     */
    public static List<String> GetString(String tags) {
        List<String> list = new ArrayList<String>();
        if (tags == null) {
            return list;
        }
        for (String tag : tags.split("[,，]")) {
            String t = tag.trim();
            if (t.length() > 0) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * An amount in fen as text, shown in yuan with two decimals: "12345" gives "123.45".
     * Empty or non-numeric text gives "0.00".
     */
    public static String getDouble2(String fen) {
        if (fen == null || fen.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2)
                    .setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * Hides the middle four digits of an 11-digit phone number: "13812345678" gives
     * "138****5678". Other text is returned as it is, null as "".
     */
    public static String getPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * Version name of the installed app, "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when a task of the package is running (for this app: when any of its activities is
     * still on a task stack). Since Android 5 getRunningTasks reports only the caller's own
     * tasks, which is all this check needs.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if ((info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName()))
                    || (info.topActivity != null && packageName.equals(info.topActivity.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks an 18-character ID card number: province code, a real birth date not in the future,
     * and the check character (ISO 7064 MOD 11-2, "X" for 10; "x" is accepted).
     */
    public static boolean personIdValidation(String id) {
        if (id == null) {
            return false;
        }
        String s = id.trim().toUpperCase(Locale.ROOT);
        if (!s.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        if (!ID_PROVINCES.contains(s.substring(0, 2))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date birth = format.parse(s.substring(6, 14));
            int year = Integer.parseInt(s.substring(6, 10));
            if (year < 1900 || birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK[sum % 11] == s.charAt(17);
    }

    /**
     * True when the second time is later than the first; times are "yyyy-MM-dd HH:mm:ss" or
     * "yyyy-MM-dd". Unreadable or missing times give false.
     */
    public static boolean DateCompare(String oldTime, String newTime) {
        Date oldDate = parseTime(oldTime);
        Date newDate = parseTime(newTime);
        if (oldDate == null || newDate == null) {
            return false;
        }
        return newDate.after(oldDate);
    }

    /**
     * Nights between two days ("yyyy-M-d", a time part is ignored) as text, e.g. "2024-5-1" and
     * "2024-5-3" give "2". Unreadable days give "0".
     */
    public static String getDateStr(String beginDate, String endDate) {
        if (beginDate == null || endDate == null) {
            return "0";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        // UTC has no daylight saving, so every day is exactly 24 hours long.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long begin = format.parse(beginDate.trim()).getTime();
            long end = format.parse(endDate.trim()).getTime();
            return String.valueOf((end - begin) / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            return "0";
        }
    }

    private static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(time.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
