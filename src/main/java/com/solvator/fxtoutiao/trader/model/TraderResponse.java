/*
 * Groups what a trader strategy request returns: the common trade summary, a list of daily profit
 * records, the main trader record, follow amount, follow and watch flags, and follow totals.
 * Several fields share the name of their own type; in type positions the name still means the
 * class. The class is not Parcelable, but TradeCommonInfo, ProfitDaily and TraderInfoModel are, so
 * those parts can be passed on one by one.
 */
package com.solvator.fxtoutiao.trader.model;

import java.util.List;

public class TraderResponse {
    private TradeCommonInfo TradeCommonInfo;//交易基础信息
    /**
     * Kept in whatever order it was set in; Collections.sort on it uses ProfitDaily.compareTo and
     * puts later days first.
     */
    private List<ProfitDaily> ProfitDaily; //每天的盈利率
    private TraderModel TraderReturn; //交易员主要信息
    private double FollowAmount; // 跟单资金
    private TraderInfoModel TraderInfo;
    private FollowSummary FollowSummary;// 跟单统计结果

    public TradeCommonInfo getTradeCommonInfo() {
        return TradeCommonInfo;
    }

    public void setTradeCommonInfo(TradeCommonInfo tradeCommonInfo) {
        TradeCommonInfo = tradeCommonInfo;
    }

    public List<ProfitDaily> getProfitDaily() {
        return ProfitDaily;
    }

    public void setProfitDaily(List<ProfitDaily> profitDaily) {
        ProfitDaily = profitDaily;
    }

    public TraderModel getTraderReturn() {
        return TraderReturn;
    }

    public void setTraderReturn(TraderModel traderReturn) {
        TraderReturn = traderReturn;
    }

    public double getFollowAmount() {
        return FollowAmount;
    }

    public void setFollowAmount(double followAmount) {
        FollowAmount = followAmount;
    }

    public TraderInfoModel getTraderInfo() {
        return TraderInfo;
    }

    public void setTraderInfo(TraderInfoModel traderInfo) {
        TraderInfo = traderInfo;
    }

    public FollowSummary getFollowSummary() {
        return FollowSummary;
    }

    public void setFollowSummary(FollowSummary followSummary) {
        FollowSummary = followSummary;
    }

}
