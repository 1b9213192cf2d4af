package com.solvator.fxtoutiao.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";

    /**
     * 毫秒时间 → 当天的 yyyy-MM-dd
     */
    public static String formatData(long millis) {
        return new SimpleDateFormat(DAY).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（或只有日期）→ yyyy-MM-dd；无法解析时原样返回
     */
    public static String formatData(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DAY);
            return format.format(format.parse(dateTime.trim()));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    // ---- quotation (issue 9): the K-line bars' TimeRang is "yyyy-MM-dd HH:mm:ss" (local time) ----

    private static final String K_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Milliseconds → a bar's TimeRang. */
    public static String formatData2(long millis) {
        return new SimpleDateFormat(K_TIME).format(new Date(millis));
    }

    /** A bar's TimeRang → milliseconds; 0 when it cannot be read. */
    public static long formatDateTimeToLong(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(K_TIME).parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Milliseconds in the given format. */
    public static String formatDateToString(DateFormat format, long millis) {
        return format.format(new Date(millis));
    }
}
