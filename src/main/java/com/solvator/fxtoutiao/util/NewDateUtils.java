/*
 * Reformats a timestamp string from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd by parsing it and formatting
 * it again.
 */
package com.solvator.fxtoutiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewDateUtils {


    /**
     * 将yyyy-MM-dd HH:mm:ss 日期格式转换为 yyyy-MM-dd 格式
     */
    public static String formatYYMMDD_HHDDSS_to_YYMMDD(String time) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = sdf1.parse(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the original string is returned unchanged.
        return time;

    }

}
