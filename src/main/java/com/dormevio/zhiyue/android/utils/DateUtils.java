package com.dormevio.zhiyue.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times (milliseconds since 1970) as the app shows them.
 */
public class DateUtils {

    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    /**
     * How long ago: "刚刚" under a minute, then minutes, then hours under a day, then the date
     * ("MM-dd" this year, "yyyy-MM-dd" before).
     */
    public static String formatTime(long time) {
        // A time in the future gives a negative gap and so reads as "刚刚".
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            // Integer division rounds down: 119 s ago shows "1分钟前".
            return ago / MINUTE + "分钟前";
        }
        if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Both years are taken in the device's default time zone.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format("MM-dd", time);
        }
        return formatDate(time);
    }

    public static String format(long time) {
        return formatTime(time);
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter on each call, because SimpleDateFormat is not safe to share across
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
