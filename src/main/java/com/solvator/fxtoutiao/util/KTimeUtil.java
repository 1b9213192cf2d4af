/*
 * Converts chart bar-period codes ("1" to "240" minutes, "D", "W", "M") into millisecond spans and
 * uses them to build time windows that end at or before now. It also compares times by local day
 * and by Monday-based week. Every period lookup repeats the same switch: an unrecognised code
 * falls back to one minute, and "M" is counted as 30 days. Windows are computed from
 * System.currentTimeMillis at call time. toDay shifts by the default time zone, so day comparisons
 * follow local calendar days.
 */
package com.solvator.fxtoutiao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class KTimeUtil {

    /**
     * 获取开始时间
     */
    public static long[] getStartTime(String level, int constantDay) {
        // Bar length in minutes; it stays 1 for any code not matched below.
        long minutesPerBar = 1;
        switch (level) {
            case "1":
                minutesPerBar = 1;
                break;
            case "5":
                minutesPerBar = 5;
                break;
            case "15":
                minutesPerBar = 15;
                break;
            case "30":
                minutesPerBar = 30;
                break;
            case "60":
                minutesPerBar = 60;
                break;
            case "240":
                minutesPerBar = 240;
                break;
            case "D":
                minutesPerBar = 24 * 60;
                break;
            case "W":
                minutesPerBar = 7 * 24 * 60;
                break;
            case "M":
                minutesPerBar = 30 * 24 * 60;
                break;

            default:
                break;
        }



        // Returns {start, end}: end is constantDay days before now, and start is a further 200
        // bars earlier. Example: level "60" with constantDay 0 gives start = now - 60*60*200*1000
        // = now - 720,000,000 ms (200 hours) and end = now. The two currentTimeMillis calls are
        // separate reads, so end may be a few ms later than the base used for start.
        return new long[]{System.currentTimeMillis() - constantDay * MILLIS_IN_DAY - minutesPerBar * 60 * 200 * 1000, System.currentTimeMillis() - MILLIS_IN_DAY * constantDay};
    }

    /**
     * Builds the same window as the two-argument overload, but with a caller-chosen bar count
     * instead of 200. For example, level "D" with barCount 30 spans 30 days before the end point.
     */
    public static long[] getStartTime(String level, int constantDay, int barCount) {
        long minutesPerBar = 1;
        switch (level) {
            case "1":
                minutesPerBar = 1;
                break;
            case "5":
                minutesPerBar = 5;
                break;
            case "15":
                minutesPerBar = 15;
                break;
            case "30":
                minutesPerBar = 30;
                break;
            case "60":
                minutesPerBar = 60;
                break;
            case "240":
                minutesPerBar = 240;
                break;
            case "D":
                minutesPerBar = 24 * 60;
                break;
            case "W":
                minutesPerBar = 7 * 24 * 60;
                break;
            case "M":
                minutesPerBar = 30 * 24 * 60;
                break;

            default:
                break;
        }



        return new long[]{System.currentTimeMillis() - constantDay * MILLIS_IN_DAY - minutesPerBar * 60 * barCount * 1000, System.currentTimeMillis() - MILLIS_IN_DAY * constantDay};
    }

    /**
     * 获取当前k线 前一阶段的 起始时间
     */
    public static long getBeforeStage(String level, long time) {
        long minutesPerBar = 1;
        switch (level) {
            case "1":
                minutesPerBar = 1;
                break;
            case "5":
                minutesPerBar = 5;
                break;
            case "15":
                minutesPerBar = 15;
                break;
            case "30":
                minutesPerBar = 30;
                break;
            case "60":
                minutesPerBar = 60;
                break;
            case "240":
                minutesPerBar = 240;
                break;
            case "D":
                minutesPerBar = 24 * 60;
                break;
            case "W":
                minutesPerBar = 7 * 24 * 60;
                break;
            case "M":
                minutesPerBar = 30 * 24 * 60;
                break;

            default:
                break;
        }



        // Steps back 200 bars from the given time; level "5" moves back 5*60*200*1000 = 60,000,000
        // ms (1000 minutes).
        return time - minutesPerBar * 60 * 200 * 1000;
    }

    /**
     * 获取之前一天的时间
     */
    public static long getBeforeDayTime(long time) {
        return time - MILLIS_IN_DAY;
    }

    /**
     * The gap is checked first because two times a full day or more apart can never share a local
     * date; after that, the local day indexes from toDay are compared.
     */
    public static boolean isSameDay(long time1, long time2) {
        boolean r = false;
        long l = time1 - time2;
        if (l < MILLIS_IN_DAY && l > -MILLIS_IN_DAY) {
            if (toDay(time1) == toDay(time2)) {
                r = true;
            }
        }
        return r;
    }


    /**
     * 判断两个时间是否在同一周
     */
    public static boolean isSameWeek(String date1Str, String date2Str) {

        // Only the date part is read, as yyyy-MM-dd in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = formatter.parse(date1Str);
            date2 = formatter.parse(date2Str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Weeks start on Monday, so a Sunday is grouped with the six days before it.
        cal1.setFirstDayOfWeek(Calendar.MONDAY);
        cal2.setFirstDayOfWeek(Calendar.MONDAY);
        cal1.setTime(date1);
        cal2.setTime(date2);
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (0 == subYear) {
            // Late-December and early-January dates of the same year can both carry week 1, so the
            // day-of-year gap under 7 rules out such pairs.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR)
                    && Math.abs(cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)) < 7)
                return true;
        } else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            // Mirrors the case above, with date1 in December of the earlier year and date2 in the
            // following year.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        // A year gap over one, or a one-year gap whose earlier date is not in December, never
        // counts as the same week.
        return false;
    }

    public static long toDay(long millis) {
        // Adds the zone offset at that instant before dividing, so the result counts local days;
        // in UTC+8, an instant at 20:00 UTC falls on the next day index.
        return ((millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY);
    }

    /**
     * One day in milliseconds, 86,400,000.
     */
    public static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;

    /**
     * Returns the length of one bar in milliseconds; "15" gives 15*60*1000 = 900,000, and an
     * unknown code gives 60,000.
     */
    public static long getTimeForType(String type) {
        long minutesPerBar = 1;
        switch (type) {
            case "1":
                minutesPerBar = 1;
                break;
            case "5":
                minutesPerBar = 5;
                break;
            case "15":
                minutesPerBar = 15;
                break;
            case "30":
                minutesPerBar = 30;
                break;
            case "60":
                minutesPerBar = 60;
                break;
            case "240":
                minutesPerBar = 240;
                break;
            case "D":
                minutesPerBar = 24 * 60;
                break;
            case "W":
                minutesPerBar = 7 * 24 * 60;
                break;
            case "M":
                minutesPerBar = 30 * 24 * 60;
                break;

            default:
                break;
        }


        return minutesPerBar * 60 * 1000;
    }


}
