/*
 * Holds one investor's trading figures as a plain data model: three top-level order and point
 * totals, one summary statistics record, one follow statistics record and a list of per-day
 * records. Every value is stored exactly as it is handed to a setter or public field. No method
 * computes, checks or converts anything, so numeric fields read 0 and reference fields read null
 * until something assigns them. Only the per-day record type implements Parcelable, writing and
 * reading its fields in one fixed order so that days can go through an Android Parcel. The
 * top-level class and the two statistics types have no parcel support.
 */
package com.solvator.fxtoutiao.trader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level container. The three doubles are private and reached only through their accessors. The
 * three nested-record fields are public and also have accessors, so callers can bypass those
 * setters by assigning the fields directly.
 */
public class InvestorV2Model {

    /**
     * Held as a double rather than an int, so a count of 12 reads back and prints as 12.0; compare
     * and format it with that in mind.
     */
    private double SelfOrders;
    private double FollowOrders;
    private double FollowPoint;

    public double getSelfOrders() {
        return SelfOrders;
    }

    /**
     * The parameter is lower-case, so the assignment needs no this qualifier. Renaming the
     * parameter to match the field would turn the line into the parameter assigned to itself, and
     * the field would never change.
     */
    public void setSelfOrders(double selfOrders) {
        SelfOrders = selfOrders;
    }

    public double getFollowOrders() {
        return FollowOrders;
    }

    public void setFollowOrders(double followOrders) {
        FollowOrders = followOrders;
    }

    public double getFollowPoint() {
        return FollowPoint;
    }

    public void setFollowPoint(double followPoint) {
        FollowPoint = followPoint;
    }

    /**
     * Each of these three public fields shares its name with its own nested type. Java tells them
     * apart by context, treating the name as a type in declarations and as this field in
     * expressions such as the getters' return statements.
     */
    public CustomerStatistics CustomerStatistics;
    public CustomerFollowStatistics CustomerFollowStatistics;
    /**
     * Holds whatever list reference is assigned. It stays null if never set and may also be empty,
     * so callers must handle both before iterating.
     */
    public List<CustomerDaily> CustomerDaily;

    public CustomerStatistics getCustomerStatistics() {
        return CustomerStatistics;
    }

    /**
     * Stores the given reference as is, null included, with no copy and no check.
     */
    public void setCustomerStatistics(CustomerStatistics CustomerStatistics) {
        this.CustomerStatistics = CustomerStatistics;
    }

    public CustomerFollowStatistics getCustomerFollowStatistics() {
        return CustomerFollowStatistics;
    }

    public void setCustomerFollowStatistics(CustomerFollowStatistics CustomerFollowStatistics) {
        this.CustomerFollowStatistics = CustomerFollowStatistics;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes days changes
     * what every other holder of this model sees.
     */
    public List<CustomerDaily> getCustomerDaily() {
        return CustomerDaily;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setCustomerDaily(List<CustomerDaily> CustomerDaily) {
        this.CustomerDaily = CustomerDaily;
    }

    /**
     * Summary record made of public fields, each of which also has a plain getter and setter.
     * Numeric fields default to 0. The four String fields CustomerID, UpdateDate, StandardSymbol
     * and VVolume default to null. Nothing in the class computes one figure from another.
     */
    public static class CustomerStatistics {

        public int ID;
        public String CustomerID;
        public int BrokerId;
        public double Point;
        public double MinPoint;
        public double MaxPoint;
        public double AVGPoint;
        public double WinPoint;
        public double LosePoint;
        public double AVGWinPoint;
        public double AVGLosePoint;
        /**
         * Volume and MaxVolume are ints here, while the per-day Volume is a double. Copying a
         * per-day value into these needs an explicit cast, which drops any fraction; for example,
         * 2.7 becomes 2.
         */
        public int Volume;
        public int MaxVolume;
        public double Profit;
        public double WinProfit;
        public double LoseProfit;
        public int Weeks;
        public double ROI;
        public double DayROI;
        public double WeekROI;
        public double MonthROI;
        /**
         * These order counts are doubles, although Volume beside them is an int. No code ties
         * Orders to the sum of WinOrders and LoseOrders, so the three can disagree.
         */
        public double Orders;
        public double WinOrders;
        public double LoseOrders;
        public double AVGTradeTime;
        /**
         * Kept as an unparsed String; no method here reads or formats it.
         */
        public String UpdateDate;
        public double Retracement;
        public double WeekRetracement;
        public double MonthRetracement;
        public double StandardDeviation;
        public double Activeness;
        public double Sharpe;
        public double FollowmeIndex;
        public double VRetracement;
        public double VROI;
        public double ProfitFactor;
        /**
         * The two proportions are stored independently; nothing keeps them consistent with each
         * other or with the order counts.
         */
        public double WinTradesProportion;
        public double LoseTradesProportion;
        public int VHour;
        public int VMinue;
        public double AverageProfit;
        public double AverageLoss;
        public double ExpectedReturn;
        public String StandardSymbol;
        public double StandardLots;
        /**
         * VVolume is a String while Volume is an int, so one cannot stand in for the other without
         * parsing.
         */
        public String VVolume;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String CustomerID) {
            this.CustomerID = CustomerID;
        }

        public int getBrokerId() {
            return BrokerId;
        }

        public void setBrokerId(int BrokerId) {
            this.BrokerId = BrokerId;
        }

        public double getPoint() {
            return Point;
        }

        public void setPoint(double Point) {
            this.Point = Point;
        }

        public double getMinPoint() {
            return MinPoint;
        }

        public void setMinPoint(double MinPoint) {
            this.MinPoint = MinPoint;
        }

        public double getMaxPoint() {
            return MaxPoint;
        }

        public void setMaxPoint(double MaxPoint) {
            this.MaxPoint = MaxPoint;
        }

        public double getAVGPoint() {
            return AVGPoint;
        }

        public void setAVGPoint(double AVGPoint) {
            this.AVGPoint = AVGPoint;
        }

        public double getWinPoint() {
            return WinPoint;
        }

        public void setWinPoint(double WinPoint) {
            this.WinPoint = WinPoint;
        }

        public double getLosePoint() {
            return LosePoint;
        }

        public void setLosePoint(double LosePoint) {
            this.LosePoint = LosePoint;
        }

        public double getAVGWinPoint() {
            return AVGWinPoint;
        }

        public void setAVGWinPoint(double AVGWinPoint) {
            this.AVGWinPoint = AVGWinPoint;
        }

        public double getAVGLosePoint() {
            return AVGLosePoint;
        }

        public void setAVGLosePoint(double AVGLosePoint) {
            this.AVGLosePoint = AVGLosePoint;
        }

        public int getVolume() {
            return Volume;
        }

        public void setVolume(int Volume) {
            this.Volume = Volume;
        }

        public int getMaxVolume() {
            return MaxVolume;
        }

        public void setMaxVolume(int MaxVolume) {
            this.MaxVolume = MaxVolume;
        }

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double Profit) {
            this.Profit = Profit;
        }

        public double getWinProfit() {
            return WinProfit;
        }

        public void setWinProfit(double WinProfit) {
            this.WinProfit = WinProfit;
        }

        public double getLoseProfit() {
            return LoseProfit;
        }

        public void setLoseProfit(double LoseProfit) {
            this.LoseProfit = LoseProfit;
        }

        public int getWeeks() {
            return Weeks;
        }

        public void setWeeks(int Weeks) {
            this.Weeks = Weeks;
        }

        public double getROI() {
            return ROI;
        }

        public void setROI(double ROI) {
            this.ROI = ROI;
        }

        public double getDayROI() {
            return DayROI;
        }

        public void setDayROI(double DayROI) {
            this.DayROI = DayROI;
        }

        public double getWeekROI() {
            return WeekROI;
        }

        public void setWeekROI(double WeekROI) {
            this.WeekROI = WeekROI;
        }

        public double getMonthROI() {
            return MonthROI;
        }

        public void setMonthROI(double MonthROI) {
            this.MonthROI = MonthROI;
        }

        public double getOrders() {
            return Orders;
        }

        public void setOrders(double Orders) {
            this.Orders = Orders;
        }

        public double getWinOrders() {
            return WinOrders;
        }

        public void setWinOrders(double WinOrders) {
            this.WinOrders = WinOrders;
        }

        public double getLoseOrders() {
            return LoseOrders;
        }

        public void setLoseOrders(double LoseOrders) {
            this.LoseOrders = LoseOrders;
        }

        public double getAVGTradeTime() {
            return AVGTradeTime;
        }

        public void setAVGTradeTime(double AVGTradeTime) {
            this.AVGTradeTime = AVGTradeTime;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String UpdateDate) {
            this.UpdateDate = UpdateDate;
        }

        public double getRetracement() {
            return Retracement;
        }

        public void setRetracement(double Retracement) {
            this.Retracement = Retracement;
        }

        public double getWeekRetracement() {
            return WeekRetracement;
        }

        public void setWeekRetracement(double WeekRetracement) {
            this.WeekRetracement = WeekRetracement;
        }

        public double getMonthRetracement() {
            return MonthRetracement;
        }

        public void setMonthRetracement(double MonthRetracement) {
            this.MonthRetracement = MonthRetracement;
        }

        public double getStandardDeviation() {
            return StandardDeviation;
        }

        public void setStandardDeviation(double StandardDeviation) {
            this.StandardDeviation = StandardDeviation;
        }

        public double getActiveness() {
            return Activeness;
        }

        public void setActiveness(double Activeness) {
            this.Activeness = Activeness;
        }

        public double getSharpe() {
            return Sharpe;
        }

        public void setSharpe(double Sharpe) {
            this.Sharpe = Sharpe;
        }

        public double getFollowmeIndex() {
            return FollowmeIndex;
        }

        public void setFollowmeIndex(double FollowmeIndex) {
            this.FollowmeIndex = FollowmeIndex;
        }

        public double getVRetracement() {
            return VRetracement;
        }

        public void setVRetracement(double VRetracement) {
            this.VRetracement = VRetracement;
        }

        public double getVROI() {
            return VROI;
        }

        public void setVROI(double VROI) {
            this.VROI = VROI;
        }

        public double getProfitFactor() {
            return ProfitFactor;
        }

        public void setProfitFactor(double ProfitFactor) {
            this.ProfitFactor = ProfitFactor;
        }

        public double getWinTradesProportion() {
            return WinTradesProportion;
        }

        public void setWinTradesProportion(double WinTradesProportion) {
            this.WinTradesProportion = WinTradesProportion;
        }

        public double getLoseTradesProportion() {
            return LoseTradesProportion;
        }

        public void setLoseTradesProportion(double LoseTradesProportion) {
            this.LoseTradesProportion = LoseTradesProportion;
        }

        public int getVHour() {
            return VHour;
        }

        public void setVHour(int VHour) {
            this.VHour = VHour;
        }

        public int getVMinue() {
            return VMinue;
        }

        public void setVMinue(int VMinue) {
            this.VMinue = VMinue;
        }

        public double getAverageProfit() {
            return AverageProfit;
        }

        public void setAverageProfit(double AverageProfit) {
            this.AverageProfit = AverageProfit;
        }

        public double getAverageLoss() {
            return AverageLoss;
        }

        public void setAverageLoss(double AverageLoss) {
            this.AverageLoss = AverageLoss;
        }

        public double getExpectedReturn() {
            return ExpectedReturn;
        }

        public void setExpectedReturn(double ExpectedReturn) {
            this.ExpectedReturn = ExpectedReturn;
        }

        public String getVVolume() {
            return VVolume;
        }

        public void setVVolume(String VVolume) {
            this.VVolume = VVolume;
        }

        public String getStandardSymbol() {
            return StandardSymbol;
        }

        /**
         * Same lower-case parameter pattern as the top-level setters. Renaming the parameter to
         * StandardSymbol would make this line assign the parameter to itself.
         */
        public void setStandardSymbol(String standardSymbol) {
            StandardSymbol = standardSymbol;
        }

        public double getStandardLots() {
            return StandardLots;
        }

        public void setStandardLots(double standardLots) {
            StandardLots = standardLots;
        }
    }

    /**
     * Has public fields only, with no accessors, so callers read and write them directly. Unlike
     * CustomerDaily, this class does not implement Parcelable. Its BrokerId and ROI are separate
     * from the same-named fields in CustomerStatistics, and nothing keeps them in step.
     */
    public static class CustomerFollowStatistics {

        public int Follows;
        public int UserID;
        public String MT4Account;
        public int BrokerId;
        public String NickName;
        public double MoneyType;
        /**
         * The flag and the id are stored independently; nothing checks that SystemAvataId is set
         * when IsSystemAvata is true.
         */
        public boolean IsSystemAvata;
        public String SystemAvataId;
        /**
         * These four use upper-case names, distinct from the mixed-case Profit, Volume, Commission
         * and Swaps of the other records.
         */
        public double PROFIT;
        public double VOLUME;
        public double COMMISSION;
        public double SWAPS;
        public double AutonomyProfit;
        public double ROI;
        public int SortId;
    }

    /**
     * Per-day record that implements Parcelable so it can be written to and rebuilt from an
     * Android Parcel. The order in which writeToParcel writes fields, and the Parcel constructor
     * reads them, acts as the record's binary layout.
     */
    public static class CustomerDaily implements Parcelable {

        public int ID;
        /**
         * A long, parceled with writeLong. It has no link in code to the String date fields
         * further down, which are stored separately.
         */
        public long Date;
        public String CustomerID;
        /**
         * Travels through a Parcel as a single byte: 1 for true, 0 for false.
         */
        public boolean IsFollow;
        public int BrokerId;
        /**
         * Counts here are doubles, so Orders of 3 travels and prints as 3.0.
         */
        public double Orders;
        public double Point;
        public double Volume;
        public double StandardLots;
        public double SellStandardLots;
        public double BuyStandardLots;
        public double Commission;
        public double Swaps;
        public double Profit;
        /**
         * CreateDate, ModifyTime, DateString, DateStringToMMdd and ReportTime are all plain
         * Strings with no parsing in this class; each may be null.
         */
        public String CreateDate;
        public double WinOrders;
        public double LoseOrders;
        public double WinProfit;
        public double LoseProfit;
        public double WinPoint;
        public double LosePoint;
        public double MaxPoint;
        public double MinPoint;
        public double BuyOrders;
        public double SellOrders;
        public double WinAndBuyOrder;
        public double WinAndSellOrders;
        public double InMoney;
        public double BuyVolume;
        public double SellVolume;
        /**
         * Balance, BalancePrev and Equity are set independently; no method derives one from
         * another.
         */
        public double Balance;
        public double BalancePrev;
        public double Equity;
        public double FollowProfit;
        public String ModifyTime;
        /**
         * A field in its own right. Nothing here sums Profit, FollowProfit or FloatProfit into it.
         */
        public double TotalProfit;
        public double Credit;
        public String DateString;
        public double FloatProfit;
        public String DateStringToMMdd;
        public String ReportTime;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public long getDate() {
            return Date;
        }

        public void setDate(long Date) {
            this.Date = Date;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String CustomerID) {
            this.CustomerID = CustomerID;
        }

        /**
         * The boolean accessors are named isFollow and setFollow rather than after the field's
         * full name. Tools that derive property names from accessors therefore see a property
         * called follow.
         */
        public boolean isFollow() {
            return IsFollow;
        }

        public void setFollow(boolean follow) {
            IsFollow = follow;
        }

        public int getBrokerId() {
            return BrokerId;
        }

        public void setBrokerId(int BrokerId) {
            this.BrokerId = BrokerId;
        }

        public double getOrders() {
            return Orders;
        }

        public void setOrders(double Orders) {
            this.Orders = Orders;
        }

        public double getPoint() {
            return Point;
        }

        public void setPoint(double Point) {
            this.Point = Point;
        }

        public double getVolume() {
            return Volume;
        }

        public void setVolume(double Volume) {
            this.Volume = Volume;
        }

        public double getCommission() {
            return Commission;
        }

        public void setCommission(double Commission) {
            this.Commission = Commission;
        }

        public double getSwaps() {
            return Swaps;
        }

        public void setSwaps(double Swaps) {
            this.Swaps = Swaps;
        }

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double Profit) {
            this.Profit = Profit;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public double getWinOrders() {
            return WinOrders;
        }

        public void setWinOrders(double WinOrders) {
            this.WinOrders = WinOrders;
        }

        public double getLoseOrders() {
            return LoseOrders;
        }

        public void setLoseOrders(double LoseOrders) {
            this.LoseOrders = LoseOrders;
        }

        public double getWinProfit() {
            return WinProfit;
        }

        public void setWinProfit(double WinProfit) {
            this.WinProfit = WinProfit;
        }

        public double getLoseProfit() {
            return LoseProfit;
        }

        public void setLoseProfit(double LoseProfit) {
            this.LoseProfit = LoseProfit;
        }

        public double getWinPoint() {
            return WinPoint;
        }

        public void setWinPoint(double WinPoint) {
            this.WinPoint = WinPoint;
        }

        public double getLosePoint() {
            return LosePoint;
        }

        public void setLosePoint(double LosePoint) {
            this.LosePoint = LosePoint;
        }

        public double getMaxPoint() {
            return MaxPoint;
        }

        public void setMaxPoint(double MaxPoint) {
            this.MaxPoint = MaxPoint;
        }

        public double getMinPoint() {
            return MinPoint;
        }

        public void setMinPoint(double MinPoint) {
            this.MinPoint = MinPoint;
        }

        public double getBuyOrders() {
            return BuyOrders;
        }

        public void setBuyOrders(double BuyOrders) {
            this.BuyOrders = BuyOrders;
        }

        public double getSellOrders() {
            return SellOrders;
        }

        public void setSellOrders(double SellOrders) {
            this.SellOrders = SellOrders;
        }

        public double getWinAndBuyOrder() {
            return WinAndBuyOrder;
        }

        public void setWinAndBuyOrder(double WinAndBuyOrder) {
            this.WinAndBuyOrder = WinAndBuyOrder;
        }

        public double getWinAndSellOrders() {
            return WinAndSellOrders;
        }

        public void setWinAndSellOrders(double WinAndSellOrders) {
            this.WinAndSellOrders = WinAndSellOrders;
        }

        public double getInMoney() {
            return InMoney;
        }

        public void setInMoney(double InMoney) {
            this.InMoney = InMoney;
        }

        public double getBuyVolume() {
            return BuyVolume;
        }

        public void setBuyVolume(double BuyVolume) {
            this.BuyVolume = BuyVolume;
        }

        public double getSellVolume() {
            return SellVolume;
        }

        public void setSellVolume(double SellVolume) {
            this.SellVolume = SellVolume;
        }

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public double getBalancePrev() {
            return BalancePrev;
        }

        public void setBalancePrev(double BalancePrev) {
            this.BalancePrev = BalancePrev;
        }

        public double getEquity() {
            return Equity;
        }

        public void setEquity(double Equity) {
            this.Equity = Equity;
        }

        public double getFollowProfit() {
            return FollowProfit;
        }

        public void setFollowProfit(double FollowProfit) {
            this.FollowProfit = FollowProfit;
        }

        public String getModifyTime() {
            return ModifyTime;
        }

        public void setModifyTime(String ModifyTime) {
            this.ModifyTime = ModifyTime;
        }

        public double getTotalProfit() {
            return TotalProfit;
        }

        public void setTotalProfit(double TotalProfit) {
            this.TotalProfit = TotalProfit;
        }

        public double getCredit() {
            return Credit;
        }

        public void setCredit(double Credit) {
            this.Credit = Credit;
        }

        public String getDateString() {
            return DateString;
        }

        public void setDateString(String DateString) {
            this.DateString = DateString;
        }

        public double getFloatProfit() {
            return FloatProfit;
        }

        public void setFloatProfit(double FloatProfit) {
            this.FloatProfit = FloatProfit;
        }

        public String getDateStringToMMdd() {
            return DateStringToMMdd;
        }

        public void setDateStringToMMdd(String DateStringToMMdd) {
            this.DateStringToMMdd = DateStringToMMdd;
        }

        public String getReportTime() {
            return ReportTime;
        }

        public void setReportTime(String ReportTime) {
            this.ReportTime = ReportTime;
        }

        public double getStandardLots() {
            return StandardLots;
        }

        public void setStandardLots(double StandardLots) {
            this.StandardLots = StandardLots;
        }

        public double getSellStandardLots() {
            return SellStandardLots;
        }

        public void setSellStandardLots(double SellStandardLots) {
            this.SellStandardLots = SellStandardLots;
        }

        public double getBuyStandardLots() {
            return BuyStandardLots;
        }

        public void setBuyStandardLots(double BuyStandardLots) {
            this.BuyStandardLots = BuyStandardLots;
        }

        /**
         * Declaring the Parcel constructor below removes Java's implicit default constructor. This
         * explicit no-argument one keeps new CustomerDaily() compiling and leaves every field at
         * its default.
         */
        public CustomerDaily() {

        }

        /**
         * Lists all 41 fields in declaration order. String fields are wrapped in single quotes
         * while numbers print bare. For example, a record with ID 7, three orders and no
         * CreateDate starts CustomerDaily{ID=7, and contains Orders=3.0 and CreateDate='null'.
         */
        @Override
        public String toString() {
            return "CustomerDaily{" +
                    "ID=" + ID +
                    ", Date=" + Date +
                    ", CustomerID='" + CustomerID + '\'' +
                    ", IsFollow=" + IsFollow +
                    ", BrokerId=" + BrokerId +
                    ", Orders=" + Orders +
                    ", Point=" + Point +
                    ", Volume=" + Volume +
                    ", StandardLots=" + StandardLots +
                    ", SellStandardLots=" + SellStandardLots +
                    ", BuyStandardLots=" + BuyStandardLots +
                    ", Commission=" + Commission +
                    ", Swaps=" + Swaps +
                    ", Profit=" + Profit +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", WinOrders=" + WinOrders +
                    ", LoseOrders=" + LoseOrders +
                    ", WinProfit=" + WinProfit +
                    ", LoseProfit=" + LoseProfit +
                    ", WinPoint=" + WinPoint +
                    ", LosePoint=" + LosePoint +
                    ", MaxPoint=" + MaxPoint +
                    ", MinPoint=" + MinPoint +
                    ", BuyOrders=" + BuyOrders +
                    ", SellOrders=" + SellOrders +
                    ", WinAndBuyOrder=" + WinAndBuyOrder +
                    ", WinAndSellOrders=" + WinAndSellOrders +
                    ", InMoney=" + InMoney +
                    ", BuyVolume=" + BuyVolume +
                    ", SellVolume=" + SellVolume +
                    ", Balance=" + Balance +
                    ", BalancePrev=" + BalancePrev +
                    ", Equity=" + Equity +
                    ", FollowProfit=" + FollowProfit +
                    ", ModifyTime='" + ModifyTime + '\'' +
                    ", TotalProfit=" + TotalProfit +
                    ", Credit=" + Credit +
                    ", DateString='" + DateString + '\'' +
                    ", FloatProfit=" + FloatProfit +
                    ", DateStringToMMdd='" + DateStringToMMdd + '\'' +
                    ", ReportTime='" + ReportTime + '\'' +
                    '}';
        }

        /**
         * Returns 0 because no field is a file descriptor, which is the only special content this
         * bitmask reports under the Parcelable contract.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in declaration order, 41 values in all, and ignores flags. A Parcel
         * carries no field names, so the Parcel constructor must read in exactly this order with
         * the same types. One swapped, missing or extra entry shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ID);
            dest.writeLong(this.Date);
            // writeString accepts null and readString returns null for it, so unset Strings
            // survive the round trip unchanged.
            dest.writeString(this.CustomerID);
            // Booleans are packed by hand into a byte, because the matching read below turns the
            // byte back into a boolean.
            dest.writeByte(this.IsFollow ? (byte) 1 : (byte) 0);
            dest.writeInt(this.BrokerId);
            dest.writeDouble(this.Orders);
            dest.writeDouble(this.Point);
            dest.writeDouble(this.Volume);
            dest.writeDouble(this.StandardLots);
            dest.writeDouble(this.SellStandardLots);
            dest.writeDouble(this.BuyStandardLots);
            dest.writeDouble(this.Commission);
            dest.writeDouble(this.Swaps);
            dest.writeDouble(this.Profit);
            dest.writeString(this.CreateDate);
            dest.writeDouble(this.WinOrders);
            dest.writeDouble(this.LoseOrders);
            dest.writeDouble(this.WinProfit);
            dest.writeDouble(this.LoseProfit);
            dest.writeDouble(this.WinPoint);
            dest.writeDouble(this.LosePoint);
            dest.writeDouble(this.MaxPoint);
            dest.writeDouble(this.MinPoint);
            dest.writeDouble(this.BuyOrders);
            dest.writeDouble(this.SellOrders);
            dest.writeDouble(this.WinAndBuyOrder);
            dest.writeDouble(this.WinAndSellOrders);
            dest.writeDouble(this.InMoney);
            dest.writeDouble(this.BuyVolume);
            dest.writeDouble(this.SellVolume);
            dest.writeDouble(this.Balance);
            dest.writeDouble(this.BalancePrev);
            dest.writeDouble(this.Equity);
            dest.writeDouble(this.FollowProfit);
            dest.writeString(this.ModifyTime);
            dest.writeDouble(this.TotalProfit);
            dest.writeDouble(this.Credit);
            dest.writeString(this.DateString);
            dest.writeDouble(this.FloatProfit);
            dest.writeString(this.DateStringToMMdd);
            // ReportTime is the last value written. A new field appended after it leaves every
            // earlier position unchanged, which keeps the change confined to one extra write here
            // and one extra read below.
            dest.writeString(this.ReportTime);
        }

        /**
         * Rebuilds a record by reading values back in the order and types writeToParcel used.
         * Adding a field means adding a write and a read at the same position in both methods. For
         * example, a new double after ReportTime needs a writeDouble at the end of one method and
         * a readDouble at the end of the other.
         */
        protected CustomerDaily(Parcel in) {
            this.ID = in.readInt();
            // readLong matches the writeLong above. A read of a different type here would throw
            // every value after it out of position.
            this.Date = in.readLong();
            this.CustomerID = in.readString();
            // Any non-zero byte reads as true, so the 1 written for true and the 0 written for
            // false map back exactly.
            this.IsFollow = in.readByte() != 0;
            this.BrokerId = in.readInt();
            this.Orders = in.readDouble();
            this.Point = in.readDouble();
            this.Volume = in.readDouble();
            this.StandardLots = in.readDouble();
            this.SellStandardLots = in.readDouble();
            this.BuyStandardLots = in.readDouble();
            this.Commission = in.readDouble();
            this.Swaps = in.readDouble();
            this.Profit = in.readDouble();
            this.CreateDate = in.readString();
            this.WinOrders = in.readDouble();
            this.LoseOrders = in.readDouble();
            this.WinProfit = in.readDouble();
            this.LoseProfit = in.readDouble();
            this.WinPoint = in.readDouble();
            this.LosePoint = in.readDouble();
            this.MaxPoint = in.readDouble();
            this.MinPoint = in.readDouble();
            this.BuyOrders = in.readDouble();
            this.SellOrders = in.readDouble();
            this.WinAndBuyOrder = in.readDouble();
            this.WinAndSellOrders = in.readDouble();
            this.InMoney = in.readDouble();
            this.BuyVolume = in.readDouble();
            this.SellVolume = in.readDouble();
            this.Balance = in.readDouble();
            this.BalancePrev = in.readDouble();
            this.Equity = in.readDouble();
            this.FollowProfit = in.readDouble();
            this.ModifyTime = in.readString();
            this.TotalProfit = in.readDouble();
            this.Credit = in.readDouble();
            this.DateString = in.readString();
            this.FloatProfit = in.readDouble();
            this.DateStringToMMdd = in.readString();
            this.ReportTime = in.readString();
        }

        /**
         * Android looks up a static field named exactly CREATOR to unparcel a Parcelable type, so
         * renaming or removing it stops this type from being rebuilt from a Parcel.
         */
        public static final Creator<CustomerDaily> CREATOR = new Creator<CustomerDaily>() {
            @Override
            public CustomerDaily createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads from the Parcel's current
                // position onward.
                return new CustomerDaily(source);
            }

            @Override
            public CustomerDaily[] newArray(int size) {
                // Returns an array of the requested size with every slot null; for example, a size
                // of 3 gives three null entries.
                return new CustomerDaily[size];
            }
        };
    }
}
