/*
 * Holds a follow-trading summary as nine fields, each with a plain getter and setter and no other
 * logic. Numeric fields start at zero and the two strings at null until they are set.
 */
package com.solvator.fxtoutiao.trader.model;

/**
 * Declares no constructor, so Java supplies a public no-argument one. Unlike ChangeAccountModel,
 * it does not implement Parcelable.
 */
public class FollowSummary {

    private double FollowedBalance;
    /**
     * The all-capitals field name carries through to its accessors, getFOLLOWEDLOGIN and
     * setFOLLOWEDLOGIN.
     */
    private int FOLLOWEDLOGIN;
    private int OrderNum;
    private String MASTERACCOUNT;
    private double FollowAmount;
    private int FollowedOrderNum;
    /**
     * Kept independently of BizTotalProfit. No setter here updates one when the other changes, so
     * a caller that sets only one leaves the pair out of step.
     */
    private double TotalProfit;
    private String BizTotalProfit;
    private double FollowStandardLots;


    public double getFollowedBalance() {
        return FollowedBalance;
    }

    public void setFollowedBalance(double FollowedBalance) {
        this.FollowedBalance = FollowedBalance;
    }

    public int getFOLLOWEDLOGIN() {
        return FOLLOWEDLOGIN;
    }

    public void setFOLLOWEDLOGIN(int FOLLOWEDLOGIN) {
        this.FOLLOWEDLOGIN = FOLLOWEDLOGIN;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int OrderNum) {
        this.OrderNum = OrderNum;
    }

    public String getMASTERACCOUNT() {
        return MASTERACCOUNT;
    }

    public void setMASTERACCOUNT(String MASTERACCOUNT) {
        this.MASTERACCOUNT = MASTERACCOUNT;
    }

    public double getFollowAmount() {
        return FollowAmount;
    }

    public void setFollowAmount(double FollowAmount) {
        this.FollowAmount = FollowAmount;
    }

    public int getFollowedOrderNum() {
        return FollowedOrderNum;
    }

    public void setFollowedOrderNum(int FollowedOrderNum) {
        this.FollowedOrderNum = FollowedOrderNum;
    }

    public double getTotalProfit() {
        return TotalProfit;
    }

    public void setTotalProfit(double TotalProfit) {
        this.TotalProfit = TotalProfit;
    }

    public String getBizTotalProfit() {
        return BizTotalProfit;
    }

    public void setBizTotalProfit(String bizTotalProfit) {
        BizTotalProfit = bizTotalProfit;
    }

    public double getFollowStandardLots() {
        return FollowStandardLots;
    }

    public void setFollowStandardLots(double FollowStandardLots) {
        this.FollowStandardLots = FollowStandardLots;
    }
}
