/*
 * Holds a trader's profile and chart data: account list, two pairs of axis value lists, an account
 * index, descriptive strings and several numeric and string statistics. It only stores what its
 * setters receive and hands the same references back; it neither copies lists nor checks that the
 * X and Y lists have equal lengths. Object fields start as null and int or double fields as 0
 * until set. The class is not Parcelable, so unlike ProfitDaily it cannot go into a Parcel as it
 * stands.
 */
package com.solvator.fxtoutiao.trader.model;

import java.util.List;

public class TraderModelV2 {
    private int UserId;
    /**
     * The list is stored by reference, so changes a caller makes to it after setAccountList show
     * through getAccountList.
     */
    private List<ChangeAccountModel> AccountList;
    /**
     * X values are Double and Y values are String, each in a full and a Small variant; the four
     * lists are independent and nothing here keeps their sizes in step.
     */
    private List<Double> XAxisValue;
    private List<Double> XAxisValueSmall;
    private List<String> YAxisValue;
    private List<String> YAxisValueSmall;
    /**
     * AccountCurrentIndex is not checked against AccountList, so it can point past the end of the
     * list or be negative.
     */
    private int AccountCurrentIndex;
    /**
     * A separate String field; setting the int index does not update this value, and setting this
     * value does not update the index.
     */
    private String AccountCurrentIndexPad;
    private String NickName;
    private String StrategyDescription;
    private int BrokerId;
    private double ProfitFactor;
    /**
     * AVGTradeTime is an int with a separate string counterpart, BizAVGTradeTime; each setter
     * changes only its own field.
     */
    private int AVGTradeTime;
    private int FoucsCount;
    private int Orders;
    private int Weeks;
    /**
     * The Biz strings are set independently of any numeric field; nothing here formats or parses
     * between them.
     */
    private String BizPoint;
    private String BizMinPoint;
    private String BizMaxPoint;
    private String BizAVGTradeTime;

    public int getAVGTradeTime() {
        return AVGTradeTime;
    }

    public void setAVGTradeTime(int AVGTradeTime) {
        this.AVGTradeTime = AVGTradeTime;
    }

    public int getFoucsCount() {
        return FoucsCount;
    }

    public void setFoucsCount(int foucsCount) {
        FoucsCount = foucsCount;
    }

    public int getOrders() {
        return Orders;
    }

    public void setOrders(int orders) {
        Orders = orders;
    }

    public int getWeeks() {
        return Weeks;
    }

    public void setWeeks(int weeks) {
        Weeks = weeks;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public List<ChangeAccountModel> getAccountList() {
        return AccountList;
    }

    public void setAccountList(List<ChangeAccountModel> accountList) {
        AccountList = accountList;
    }

    public List<Double> getXAxisValue() {
        return XAxisValue;
    }

    public void setXAxisValue(List<Double> xAxisValue) {
        XAxisValue = xAxisValue;
    }

    public List<Double> getXAxisValueSmall() {
        return XAxisValueSmall;
    }

    public void setXAxisValueSmall(List<Double> xAxisValueSmall) {
        XAxisValueSmall = xAxisValueSmall;
    }

    public List<String> getYAxisValue() {
        return YAxisValue;
    }

    public void setYAxisValue(List<String> yAxisValue) {
        YAxisValue = yAxisValue;
    }

    public List<String> getYAxisValueSmall() {
        return YAxisValueSmall;
    }

    public void setYAxisValueSmall(List<String> yAxisValueSmall) {
        YAxisValueSmall = yAxisValueSmall;
    }

    public int getAccountCurrentIndex() {
        return AccountCurrentIndex;
    }

    public void setAccountCurrentIndex(int accountCurrentIndex) {
        AccountCurrentIndex = accountCurrentIndex;
    }

    public String getAccountCurrentIndexPad() {
        return AccountCurrentIndexPad;
    }

    public void setAccountCurrentIndexPad(String accountCurrentIndexPad) {
        AccountCurrentIndexPad = accountCurrentIndexPad;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getStrategyDescription() {
        return StrategyDescription;
    }

    public void setStrategyDescription(String strategyDescription) {
        StrategyDescription = strategyDescription;
    }

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int brokerId) {
        BrokerId = brokerId;
    }

    public double getProfitFactor() {
        return ProfitFactor;
    }

    public void setProfitFactor(double profitFactor) {
        ProfitFactor = profitFactor;
    }

    public String getBizPoint() {
        return BizPoint;
    }

    public void setBizPoint(String bizPoint) {
        BizPoint = bizPoint;
    }

    public String getBizMinPoint() {
        return BizMinPoint;
    }

    public void setBizMinPoint(String bizMinPoint) {
        BizMinPoint = bizMinPoint;
    }

    public String getBizMaxPoint() {
        return BizMaxPoint;
    }

    public void setBizMaxPoint(String bizMaxPoint) {
        BizMaxPoint = bizMaxPoint;
    }

    public String getBizAVGTradeTime() {
        return BizAVGTradeTime;
    }

    public void setBizAVGTradeTime(String bizAVGTradeTime) {
        BizAVGTradeTime = bizAVGTradeTime;
    }
}
