/*
 * Holds one financial-calendar row as plain fields with getters and setters, plus a toString that
 * prints every field. All values except Id are kept as strings, so any parsing or formatting of
 * dates, times and figures has to happen wherever the data is used.
 */
package com.solvator.fxtoutiao.news.model;

/**
 * 财经日历
 */

public class FinancialCalendarDataModel {

    /**
     * Defaults to 0 when it is never set.
     */
    private int Id;
    /**
     * Date and Time are separate strings, and nothing here checks or combines their formats.
     */
    private String Date;
    private String Time;
    /**
     * Kept as a string, so ordering or comparing by it needs conversion by the caller.
     */
    private String Weightiness;
    private String CountryCode;
    private String CountryName;
    private String Content;
    private String ColumnCode;
    /**
     * Previous, Predict, CurrentValue and Revised are strings, so blank or non-numeric values are
     * kept exactly as given.
     */
    private String Previous;
    private String Predict;
    private String CurrentValue;
    private String Revised;
    /**
     * DataType is a string here, while FinancialEventModel holds an int field of the same name.
     */
    private String DataType;
    private String DataTypeName;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getWeightiness() {
        return Weightiness;
    }

    public void setWeightiness(String Weightiness) {
        this.Weightiness = Weightiness;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getColumnCode() {
        return ColumnCode;
    }

    public void setColumnCode(String ColumnCode) {
        this.ColumnCode = ColumnCode;
    }

    public String getPrevious() {
        return Previous;
    }

    public void setPrevious(String Previous) {
        this.Previous = Previous;
    }

    public String getPredict() {
        return Predict;
    }

    public void setPredict(String Predict) {
        this.Predict = Predict;
    }

    public String getCurrentValue() {
        return CurrentValue;
    }

    public void setCurrentValue(String CurrentValue) {
        this.CurrentValue = CurrentValue;
    }

    public String getRevised() {
        return Revised;
    }

    public void setRevised(String Revised) {
        this.Revised = Revised;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String DataType) {
        this.DataType = DataType;
    }

    public String getDataTypeName() {
        return DataTypeName;
    }

    public void setDataTypeName(String DataTypeName) {
        this.DataTypeName = DataTypeName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and an unset field prints as 'null'.
        return "FinancialCalendarDataModel{" +
                "Id=" + Id +
                ", Date='" + Date + '\'' +
                ", Time='" + Time + '\'' +
                ", Weightiness='" + Weightiness + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", CountryName='" + CountryName + '\'' +
                ", Content='" + Content + '\'' +
                ", ColumnCode='" + ColumnCode + '\'' +
                ", Previous='" + Previous + '\'' +
                ", Predict='" + Predict + '\'' +
                ", CurrentValue='" + CurrentValue + '\'' +
                ", Revised='" + Revised + '\'' +
                ", DataType='" + DataType + '\'' +
                ", DataTypeName='" + DataTypeName + '\'' +
                '}';
    }
}
