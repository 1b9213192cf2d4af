/*
 * Carries a chosen date as three ints set only by the constructor; month is zero-based like
 * Calendar, so the twelfth month is 11.
 */
package com.solvator.fxtoutiao.event;

/**
 * 财经日历选择的日期（month 从 0 开始，同 Calendar）
 */
public class CalendarEvent {

    private int year;
    private int month;
    private int day;

    public CalendarEvent(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
