/*
 * Holds one financial event, such as an entry from the event, central-bank or holiday lists of
 * FinancialCalendarReponseData, with getters and setters and a toString listing every field. Date
 * and time are kept as separate strings, and DataType is an int, unlike the string field of the
 * same name in FinancialCalendarDataModel.
 */
package com.solvator.fxtoutiao.news.model;

public class FinancialEventModel {

    private int Id;
    /**
     * FinancialDate and FinancialTime are stored as given and are not parsed.
     */
    private String FinancialDate;
    private String FinancialTime;
    private String Area;
    /**
     * This field has the same name as the list field in FinancialCalendarReponseData but holds a
     * single string.
     */
    private String FinancialEvent;
    private int DataType;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getFinancialDate() {
        return FinancialDate;
    }

    public void setFinancialDate(String FinancialDate) {
        this.FinancialDate = FinancialDate;
    }

    public String getFinancialTime() {
        return FinancialTime;
    }

    public void setFinancialTime(String FinancialTime) {
        this.FinancialTime = FinancialTime;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getFinancialEvent() {
        return FinancialEvent;
    }

    public void setFinancialEvent(String FinancialEvent) {
        this.FinancialEvent = FinancialEvent;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int DataType) {
        this.DataType = DataType;
    }

    @Override
    public String toString() {
        // Strings are quoted and ints are printed bare, so an unset DataType shows as 0.
        return "FinancialEventModel{" +
                "Id=" + Id +
                ", FinancialDate='" + FinancialDate + '\'' +
                ", FinancialTime='" + FinancialTime + '\'' +
                ", Area='" + Area + '\'' +
                ", FinancialEvent='" + FinancialEvent + '\'' +
                ", DataType=" + DataType +
                '}';
    }
}
