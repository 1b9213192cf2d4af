/*
 * Pairs a day string with the express-news items listed under it.
 */
package com.solvator.fxtoutiao.news.model;

import java.util.List;

/**
 * 火线速递
 */

public class FirewireNewsList {

    private String Day;
    private List<FirewireNewsModel> Detail;

    public String getDay() {
        return Day;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }

    /**
     * These accessors are named getDetails and setDetails, but the field they use is Detail.
     */
    public List<FirewireNewsModel> getDetails() {
        return Detail;
    }

    public void setDetails(List<FirewireNewsModel> dayDetails) {
        this.Detail = dayDetails;
    }
}
