/*
 * Holds a trader's shared trading summary (latest trade time, level, win counts by side, and
 * FollowWinPoint) and passes it across Android components as a Parcelable. The first five fields
 * are public, so callers can bypass the accessors; FollowWinPoint is private and only reachable
 * through its getter and setter. The Parcel constructor and writeToParcel handle the same six
 * fields in the same order: string, four ints, then a double.
 */
package com.solvator.fxtoutiao.trader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeCommonInfo implements Parcelable {
    public String RecentTradeTime;
    public int Level;
    public int WinOrders;
    public int WinSellOrders;
    public int WinBuyOrders;
    private double FollowWinPoint;

    public TradeCommonInfo() {
    }

    /**
     * Reads positionally in the exact order writeToParcel writes; moving a line in either method
     * shifts every later value.
     */
    protected TradeCommonInfo(Parcel in) {
        RecentTradeTime = in.readString();
        Level = in.readInt();
        WinOrders = in.readInt();
        WinSellOrders = in.readInt();
        WinBuyOrders = in.readInt();
        FollowWinPoint = in.readDouble();
    }

    public String getRecentTradeTime() {
        return RecentTradeTime;
    }

    public void setRecentTradeTime(String recentTradeTime) {
        RecentTradeTime = recentTradeTime;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getWinOrders() {
        return WinOrders;
    }

    public void setWinOrders(int winOrders) {
        WinOrders = winOrders;
    }

    public int getWinSellOrders() {
        return WinSellOrders;
    }

    public void setWinSellOrders(int winSellOrders) {
        WinSellOrders = winSellOrders;
    }

    public int getWinBuyOrders() {
        return WinBuyOrders;
    }

    public void setWinBuyOrders(int winBuyOrders) {
        WinBuyOrders = winBuyOrders;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getFollowWinPoint() {
        return FollowWinPoint;
    }

    public void setFollowWinPoint(double followWinPoint) {
        FollowWinPoint = followWinPoint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RecentTradeTime);
        dest.writeInt(this.Level);
        dest.writeInt(this.WinOrders);
        dest.writeInt(this.WinSellOrders);
        dest.writeInt(this.WinBuyOrders);
        dest.writeDouble(this.FollowWinPoint);
    }

    public static final Creator<TradeCommonInfo> CREATOR = new Creator<TradeCommonInfo>() {
        @Override
        public TradeCommonInfo createFromParcel(Parcel source) {
            return new TradeCommonInfo(source);
        }

        @Override
        public TradeCommonInfo[] newArray(int size) {
            return new TradeCommonInfo[size];
        }
    };
}
