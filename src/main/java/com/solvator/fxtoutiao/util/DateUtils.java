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

    // ---- quotation: the K-line bars' TimeRang is "yyyy-MM-dd HH:mm:ss" (local time) ----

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

    // ---- K-line chart: formats of a bar's TimeRang ----

    /** Milliseconds → the chart screen's date and time, "yyyy-MM-dd HH:mm". */
    public static String formatData3(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A TimeRang → "MM-dd HH:mm" (the x labels of unknown time ranges). */
    public static String formatData5(String dateTime) {
        return reformat(dateTime, "MM-dd HH:mm");
    }

    /** A TimeRang → milliseconds; 0 when it cannot be read. */
    public static long formatData6(String dateTime) {
        return formatDateTimeToLong(dateTime);
    }

    /** A TimeRang → "MM-dd HH:mm" (the x labels of the minute and hour ranges). */
    public static String formatDataMMddHHmm(String dateTime) {
        return reformat(dateTime, "MM-dd HH:mm");
    }

    /** A TimeRang → "yyyy-MM-dd" (the x labels of the day, week and month ranges). */
    public static String formatDataYyyyMMdd(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd");
    }

    /** A date → "yyyy-MM-dd HH:mm:ss" (starting with the year). */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(K_TIME).format(date);
    }

    /** A TimeRang → "MM-dd HH:mm:ss". */
    public static String formatMMDDHHMMSS(String dateTime) {
        return reformat(dateTime, "MM-dd HH:mm:ss");
    }

    /** A TimeRang in another format; text that cannot be read is given back as it is. */
    private static String reformat(String dateTime, String pattern) {
        if (dateTime == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat(K_TIME).parse(dateTime.trim()));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
