/*
 * Builds Chinese date labels from a Calendar, giving year, month, day and weekday for today or for
 * a parsed yyyy-MM-dd string. Both stringDate overloads end in the private label method.
 */
package com.solvator.fxtoutiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期标签，如 "2026年1月5日 星期一"、"2026年1月"
 */
public class DateStringUtil {

    /**
     * Indexed by DAY_OF_WEEK minus one, because Calendar numbers Sunday 1 through Saturday 7.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 今天的标签
     */
    public static String stringDate() {
        return label(Calendar.getInstance());
    }

    /**
     * yyyy-MM-dd 的标签；无法解析时原样返回
     */
    public static String stringDate(String yyyyMMdd) {
        // Null input gives null, not a label.
        if (yyyyMMdd == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so 2026-13-01 rolls into the next year
            // instead of failing. Text after the date is also ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(yyyyMMdd);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return label(calendar);
        } catch (ParseException e) {
            return yyyyMMdd;
        }
    }

    /**
     * 年月标签，同 R.string.year_month
     */
    public static String stringYearMonth(Calendar calendar) {
        // MONTH is zero-based, hence the plus one: January gives 1月.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    private static String label(Calendar calendar) {
        // Month and day are not zero-padded, so 5 January 2026 (DAY_OF_WEEK 2, index 1) gives
        // 2026年1月5日 星期一.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
