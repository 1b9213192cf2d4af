/*
 * Holds one day of a trader's trading statistics (orders, volumes, profit, balance and report
 * fields) and carries it between Android components as a Parcelable. Values are filled through the
 * setters and read back through the getters; no method derives one field from another.
 * writeToParcel and the Parcel constructor form a pair that must list the same fields in the same
 * order and with the same types, since a Parcel is read back positionally. compareTo gives lists
 * of these records a newest-first order by parsing DateString.
 */
package com.solvator.fxtoutiao.trader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfitDaily implements Parcelable, Comparable<ProfitDaily> {
    private int ID;
    /**
     * A field named Date lives beside the java.util.Date import; in a type position such as the
     * local in compareTo, the name still means the class, so both uses compile.
     */
    private int Date;
    private int TraderID;
    private int Count;
    private double Point;
    private int VOLUME;
    private double COMMISSION;
    private double SWAPS;
    /**
     * PROFIT and Profit are separate fields with separate accessors and separate Parcel slots;
     * setting one leaves the other unchanged.
     */
    private double PROFIT;
    private double Profit;
    private String CreatedDate;
    /**
     * The only field compareTo reads, and it must match the "yyyy/MM/dd" pattern there for entries
     * to sort by day.
     */
    private String DateString;
    private String DateStringToMMdd;
    /**
     * TotalProfit is stored as given; it is not summed from the other profit fields.
     */
    private double TotalProfit;
    private int BrokerId;
    private int Orders; //订单数
    private double Volume; //手数
    private double Commission; //佣金
    private double Swaps; //利息
    private int WinOrders; //获胜单
    private int LoseOrders; //失败单
    private double WinProfit; //获胜利润
    private double LoseProfit; //损失利润
    private double WinPoint; //获胜点数
    private double LosePoint; //失败点数
    private double MaxPoint; //最大点数
    private double MinPoint; //最小点数
    private int BuyOrders; //买单数
    private int SellOrders; //卖单数
    private int WinAndBuyOrders; //获胜买单数
    private int WinAndSellOrders; //获胜卖单数
    private double InMoney; //入场金额
    private double BuyVolume; //买手数
    private double SellVolume; // 卖手数
    private double Balance; // 结余
    private double BalancePrev;
    private double Equity;
    private double FollowProfit;
    private String ModifyTime; //修改时间
    private double Credit; // 信用
    private double FloatProfit; //浮动利润
    private String ReportTime; //上报时间
    private double StandardLots;//标准手数
    private double SellStandardLots;//卖手数
    private double BuyStandardLots;// 买手数

    public ProfitDaily() {
    }

    public double getTotalProfit() {
        return TotalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        TotalProfit = totalProfit;
    }

    public double getProfit() {
        return Profit;
    }

    public void setProfit(double profit) {
        Profit = profit;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getDate() {
        return Date;
    }

    public void setDate(int date) {
        Date = date;
    }

    public int getTraderID() {
        return TraderID;
    }

    public void setTraderID(int traderID) {
        TraderID = traderID;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public int getVOLUME() {
        return VOLUME;
    }

    public void setVOLUME(int VOLUME) {
        this.VOLUME = VOLUME;
    }

    public double getCOMMISSION() {
        return COMMISSION;
    }

    public void setCOMMISSION(double COMMISSION) {
        this.COMMISSION = COMMISSION;
    }

    public double getSWAPS() {
        return SWAPS;
    }

    public void setSWAPS(double SWAPS) {
        this.SWAPS = SWAPS;
    }

    public double getPROFIT() {
        return PROFIT;
    }

    public void setPROFIT(double PROFIT) {
        this.PROFIT = PROFIT;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDateString() {
        return DateString;
    }

    public void setDateString(String dateString) {
        DateString = dateString;
    }

    public String getDateStringToMMdd() {
        return DateStringToMMdd;
    }

    public void setDateStringToMMdd(String dateStringToMMdd) {
        DateStringToMMdd = dateStringToMMdd;
    }

    public double getStandardLots() {
        return StandardLots;
    }

    public void setStandardLots(double standardLots) {
        StandardLots = standardLots;
    }

    public double getSellStandardLots() {
        return SellStandardLots;
    }

    public void setSellStandardLots(double sellStandardLots) {
        SellStandardLots = sellStandardLots;
    }

    public double getBuyStandardLots() {
        return BuyStandardLots;
    }

    public void setBuyStandardLots(double buyStandardLots) {
        BuyStandardLots = buyStandardLots;
    }

    /**
     * Orders entries by DateString parsed as "yyyy/MM/dd", later days first. An entry for the 5th
     * of a month compared with one for the 4th of the same month gives -1. If this day is earlier
     * than the other, the result is 1, and the same day gives 0.
     */
    @Override
    public int compareTo(@NonNull ProfitDaily o) {
        // The null check guards callers that ignore the @NonNull hint; a null argument falls
        // through to return 0.
        if (o != null) {
            // A fresh formatter is built on every call, so sorting a list of n entries creates a
            // formatter per comparison.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
            try {
                Date date1 = df.parse(this.DateString);
                // The other entry's date is the receiver and this entry's date is the argument,
                // which inverts natural Date order and puts later days first.
                return df.parse(o.getDateString()).compareTo(date1);
            } catch (ParseException e) {
                // A DateString that does not match the pattern lands here; after the stack trace
                // the method returns 0, so that entry counts as equal to the one it was compared
                // with.
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int brokerId) {
        BrokerId = brokerId;
    }

    public int getOrders() {
        return Orders;
    }

    public void setOrders(int orders) {
        Orders = orders;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public double getCommission() {
        return Commission;
    }

    public void setCommission(double commission) {
        Commission = commission;
    }

    public double getSwaps() {
        return Swaps;
    }

    public void setSwaps(double swaps) {
        Swaps = swaps;
    }

    public int getWinOrders() {
        return WinOrders;
    }

    public void setWinOrders(int winOrders) {
        WinOrders = winOrders;
    }

    public int getLoseOrders() {
        return LoseOrders;
    }

    public void setLoseOrders(int loseOrders) {
        LoseOrders = loseOrders;
    }

    public double getWinProfit() {
        return WinProfit;
    }

    public void setWinProfit(double winProfit) {
        WinProfit = winProfit;
    }

    public double getLoseProfit() {
        return LoseProfit;
    }

    public void setLoseProfit(double loseProfit) {
        LoseProfit = loseProfit;
    }

    public double getWinPoint() {
        return WinPoint;
    }

    public void setWinPoint(double winPoint) {
        WinPoint = winPoint;
    }

    public double getLosePoint() {
        return LosePoint;
    }

    public void setLosePoint(double losePoint) {
        LosePoint = losePoint;
    }

    public double getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(double maxPoint) {
        MaxPoint = maxPoint;
    }

    public double getMinPoint() {
        return MinPoint;
    }

    public void setMinPoint(double minPoint) {
        MinPoint = minPoint;
    }

    public int getBuyOrders() {
        return BuyOrders;
    }

    public void setBuyOrders(int buyOrders) {
        BuyOrders = buyOrders;
    }

    public int getSellOrders() {
        return SellOrders;
    }

    public void setSellOrders(int sellOrders) {
        SellOrders = sellOrders;
    }

    public int getWinAndBuyOrders() {
        return WinAndBuyOrders;
    }

    public void setWinAndBuyOrders(int winAndBuyOrders) {
        WinAndBuyOrders = winAndBuyOrders;
    }

    public int getWinAndSellOrders() {
        return WinAndSellOrders;
    }

    public void setWinAndSellOrders(int winAndSellOrders) {
        WinAndSellOrders = winAndSellOrders;
    }

    public double getInMoney() {
        return InMoney;
    }

    public void setInMoney(double inMoney) {
        InMoney = inMoney;
    }

    public double getBuyVolume() {
        return BuyVolume;
    }

    public void setBuyVolume(double buyVolume) {
        BuyVolume = buyVolume;
    }

    public double getSellVolume() {
        return SellVolume;
    }

    public void setSellVolume(double sellVolume) {
        SellVolume = sellVolume;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public double getBalancePrev() {
        return BalancePrev;
    }

    public void setBalancePrev(double balancePrev) {
        BalancePrev = balancePrev;
    }

    public double getEquity() {
        return Equity;
    }

    public void setEquity(double equity) {
        Equity = equity;
    }

    public double getFollowProfit() {
        return FollowProfit;
    }

    public void setFollowProfit(double followProfit) {
        FollowProfit = followProfit;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }

    public double getFloatProfit() {
        return FloatProfit;
    }

    public void setFloatProfit(double floatProfit) {
        FloatProfit = floatProfit;
    }

    public String getReportTime() {
        return ReportTime;
    }

    public void setReportTime(String reportTime) {
        ReportTime = reportTime;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 45 fields in declaration order; the constructor below must read exactly this
        // sequence, so a field added here needs a read at the same position there.
        dest.writeInt(this.ID);
        dest.writeInt(this.Date);
        dest.writeInt(this.TraderID);
        dest.writeInt(this.Count);
        dest.writeDouble(this.Point);
        dest.writeInt(this.VOLUME);
        dest.writeDouble(this.COMMISSION);
        dest.writeDouble(this.SWAPS);
        dest.writeDouble(this.PROFIT);
        dest.writeDouble(this.Profit);
        // writeString accepts null, so CreatedDate, DateString, DateStringToMMdd, ModifyTime and
        // ReportTime survive the round trip even when unset.
        dest.writeString(this.CreatedDate);
        dest.writeString(this.DateString);
        dest.writeString(this.DateStringToMMdd);
        dest.writeDouble(this.TotalProfit);
        dest.writeInt(this.BrokerId);
        dest.writeInt(this.Orders);
        dest.writeDouble(this.Volume);
        dest.writeDouble(this.Commission);
        dest.writeDouble(this.Swaps);
        dest.writeInt(this.WinOrders);
        dest.writeInt(this.LoseOrders);
        dest.writeDouble(this.WinProfit);
        dest.writeDouble(this.LoseProfit);
        dest.writeDouble(this.WinPoint);
        dest.writeDouble(this.LosePoint);
        dest.writeDouble(this.MaxPoint);
        dest.writeDouble(this.MinPoint);
        dest.writeInt(this.BuyOrders);
        dest.writeInt(this.SellOrders);
        dest.writeInt(this.WinAndBuyOrders);
        dest.writeInt(this.WinAndSellOrders);
        dest.writeDouble(this.InMoney);
        dest.writeDouble(this.BuyVolume);
        dest.writeDouble(this.SellVolume);
        dest.writeDouble(this.Balance);
        dest.writeDouble(this.BalancePrev);
        dest.writeDouble(this.Equity);
        dest.writeDouble(this.FollowProfit);
        dest.writeString(this.ModifyTime);
        dest.writeDouble(this.Credit);
        dest.writeDouble(this.FloatProfit);
        dest.writeString(this.ReportTime);
        dest.writeDouble(this.StandardLots);
        dest.writeDouble(this.SellStandardLots);
        dest.writeDouble(this.BuyStandardLots);
    }

    /**
     * Protected and reached through CREATOR; each read consumes the next value in the order
     * writeToParcel produced, and an int read where a double was written would misalign every
     * later field.
     */
    protected ProfitDaily(Parcel in) {
        this.ID = in.readInt();
        this.Date = in.readInt();
        this.TraderID = in.readInt();
        this.Count = in.readInt();
        this.Point = in.readDouble();
        this.VOLUME = in.readInt();
        this.COMMISSION = in.readDouble();
        this.SWAPS = in.readDouble();
        this.PROFIT = in.readDouble();
        this.Profit = in.readDouble();
        this.CreatedDate = in.readString();
        this.DateString = in.readString();
        this.DateStringToMMdd = in.readString();
        this.TotalProfit = in.readDouble();
        this.BrokerId = in.readInt();
        this.Orders = in.readInt();
        this.Volume = in.readDouble();
        this.Commission = in.readDouble();
        this.Swaps = in.readDouble();
        this.WinOrders = in.readInt();
        this.LoseOrders = in.readInt();
        this.WinProfit = in.readDouble();
        this.LoseProfit = in.readDouble();
        this.WinPoint = in.readDouble();
        this.LosePoint = in.readDouble();
        this.MaxPoint = in.readDouble();
        this.MinPoint = in.readDouble();
        this.BuyOrders = in.readInt();
        this.SellOrders = in.readInt();
        this.WinAndBuyOrders = in.readInt();
        this.WinAndSellOrders = in.readInt();
        this.InMoney = in.readDouble();
        this.BuyVolume = in.readDouble();
        this.SellVolume = in.readDouble();
        this.Balance = in.readDouble();
        this.BalancePrev = in.readDouble();
        this.Equity = in.readDouble();
        this.FollowProfit = in.readDouble();
        this.ModifyTime = in.readString();
        this.Credit = in.readDouble();
        this.FloatProfit = in.readDouble();
        this.ReportTime = in.readString();
        this.StandardLots = in.readDouble();
        this.SellStandardLots = in.readDouble();
        this.BuyStandardLots = in.readDouble();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<ProfitDaily> CREATOR = new Creator<ProfitDaily>() {
        @Override
        public ProfitDaily createFromParcel(Parcel source) {
            return new ProfitDaily(source);
        }

        @Override
        public ProfitDaily[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills it element by
            // element.
            return new ProfitDaily[size];
        }
    };
}
