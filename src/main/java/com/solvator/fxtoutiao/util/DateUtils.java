package com.solvator.fxtoutiao.util;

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
}
