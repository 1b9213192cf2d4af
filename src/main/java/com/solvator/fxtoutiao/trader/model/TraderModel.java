/*
 * Holds one trader's statistics, profile text, chart series and account-switch data as a mutable
 * bean, and carries it between Android components through the Parcelable contract. Values come in
 * through the setters or the public no-arg constructor and go out through the getters, which
 * return the stored fields as they are, except getID, which prefers UserId when it is positive,
 * and getStandardLots, which passes its field through DoubleUtil.round3Decimal. writeToParcel
 * writes every instance field in one fixed sequence, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in exactly that sequence, so the two must always change
 * together. The Biz-prefixed display values are only stored here; nothing in this class derives
 * them from the raw fields they sit beside.
 */
package com.solvator.fxtoutiao.trader.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvator.fxtoutiao.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field can be changed through a public setter, so all holders of one instance see each
 * change; a Parcel round trip is the only path shown here that yields a separate instance.
 */
public class TraderModel implements Parcelable {
    /**
     * The framework finds this public static field by its exact name CREATOR when it rebuilds
     * instances, so renaming it or making it non-static breaks unparceling;
     * ChangeAccountModel.CREATOR is used the same way further down for the account list.
     */
    public static final Creator<TraderModel> CREATOR = new Creator<TraderModel>() {
        @Override
        public TraderModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so the read sequence is kept in one place
            // and always mirrors writeToParcel.
            return new TraderModel(in);
        }

        @Override
        public TraderModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills when
            // it unparcels an array of models.
            return new TraderModel[size];
        }
    };

    /**
     * 交易员ID
     */
    private String TraderID;

    /**
     * VVolume is a String, unlike the int Volume, and is parceled with writeString, so a null
     * value survives a round trip as null.
     */
    private String VVolume;
    /**
     * 订阅人员关注量
     */
    private int FoucsCount;

    /**
     * 平均交易点位，待确认
     */
    private double Point;

    /**
     * 最小点位
     */
    private double MinPoint;

    /**
     * 最大的点位
     */
    private double MaxPoint;

    /**
     * 平均点位
     */
    private double AVGPoint;

    /**
     * 成交量，交易点数
     */
    private int Volume;

    /**
     * 最大交易点位
     */
    private int MaxVolume;
    /**
     * 日收益
     */
    private double DayROI;
    /**
     * 周收益
     */
    private double WeekROI;
    /**
     * 月收益
     */
    private double MonthROI;

    /**
     * 交易单数
     */
    private int Orders;
    /**
     * 平均收益
     */
    private double AverageProfit;

    /**
     * 平均亏损
     */
    private double AverageLoss;

    /**
     * 期望收益
     */
    private double ExpectedReturn;

    /**
     * 平仓单数
     */
    private int OrdersEx;

    /**
     * 盈利交易单数
     */
    private int WinOrders;
    /**
     * 亏损交易单数
     */
    private int LoseOrders;
    /**
     * 平均交易时间
     */
    private int AVGTradeTime;
    /**
     * 更新日期
     */
    private String UpdateDate;
    /**
     * 大赛周回撤
     */
    private double WeekRetracement;
    /**
     * 大赛月回撤
     */
    private double MonthRetracement;
    /**
     * 跟单人数
     */
    private int Followers;
    /**
     * 跟单额
     */
    private double AmountFollowing;

    /**
     * 平均收益点数(?待确认)
     */
    private double AVGWinPoint;

    /**
     * 平均亏损点数(?待确认)
     */
    private double AVGLosePoint;

    /**
     * 标准差
     */
    private double StandardDeviation;
    /**
     * 活跃度
     */
    private double Activeness;
    /**
     * 夏普比率
     */
    private double Sharpe;
    /**
     * 赢点
     */
    private double WinPoint;
    /**
     * 输点
     */
    private double LosePoint;
    /**
     * 赢利总额
     */
    private double WinProfit;
    /**
     * 亏损总额
     */
    private double LoseProfit;
    /**
     * 盈亏比
     */
    private double ProfitFactor;
    /**
     * VRetracement and VROI have no accessor logic; their parcel slots sit between LoseProfit and
     * ProfitFactor, which is not where they are declared.
     */
    private double VRetracement;
    /**
     * Set and read on its own; no other field or accessor in this class derives from or updates
     * VROI.
     */
    private double VROI;
    /**
     * 盈利百分比
     */
    private double WinTradesProportion;
    /**
     * 亏损百分比
     */
    private double LoseTradesProportion;
    /**
     * 小时活跃度
     */
    private int VHour;
    /**
     * 分钟活跃度
     */
    private int VMinue;
    /**
     * 显示位置号 1,2,3,4,5
     */
    private int SerialID;
    /**
     * userId
     */
    private int ID;
    /**
     * 昵称
     */
    private String NickName;
    /**
     * 账户号
     */
    private String MT4Account;
    /**
     * 策略描述
     */
    private String StrategyDescription;
    /**
     * 开始跟单金额
     */
    private double FollowedBalance;
    /**
     * FOLLOWEDLOGIN
     */
    private int FOLLOWEDLOGIN;
    /**
     * 收益
     */
    private double Profit;
    /**
     * 风险值,复合收益率
     */
    private double CompositeROI;
    /**
     * 风险值,加权收益率
     */
    private double WeightROI;
    /**
     * 盈收率
     */
    private double ROI;
    /**
     * 周数
     */
    private int Weeks;
    /**
     * OpenPositions is a double and is written with writeDouble, so a fractional value passes
     * through a Parcel unchanged.
     */
    private double OpenPositions;
    /**
     * 风险值,活跃度
     */
    private double Composite;

    /**
     * 总交易次数
     */
    private int Trades;

    /**
     * 盈利交易次数
     */
    private double Winningtrades;
    /**
     * 平均盈亏
     */
    private double Averagetrade;
    /**
     * 平均持仓时间
     */
    private int Averagetradetime;
    /**
     * 最大回撤
     */
    private double Maximumdrawdown;
    /**
     * 最大持仓数
     */
    private double MaxOpenTrades;
    /**
     * 最差一跳
     */
    private double WorstTrade;
    /**
     * 最好一跳
     */
    private double BestTrade;
    /**
     * 是否有实时跟单人员，目前服务端返回1时，为有
     */
    private int Haslivefollowers;
    /**
     * 标准产品下单量
     */
    private double StandardLots;

    /**
     * 交易员时间跨度，假设时间跨度为180天，则传180
     */
    private int TimeSpan;
    /**
     * 绘制图了画布中X轴的值
     */
    private List<Double> XAxisValue;
    /**
     * 绘制图了画布中Y轴的值
     */
    private List<String> YAxisValue;
    /**
     * 经济公司Id
     */
    private int BrokerId;
    /**
     * 活跃值
     */
    private double Vitality;
    /**
     * 评论数
     */
    private int CommentsNum;
    /**
     * 上一次微排名
     */
    private int LastPosition;
    /**
     * 当前微排名
     */
    private int Position;
    /**
     * 浮动点数
     */
    private double MonthIndex;
    /**
     * 交易员时间跨度的显示
     */
    private String TimeSpanString;

    //region 数据转换变量，通过下面相关变量转换，获取对应的变量
    /**
     * 转换后的平均持仓时间
     */
    private int BizAveragetradetime;
    /**
     * 新的策略描述
     */
    private String BizStrategyDescription;
    /**
     * 长策略描述
     */
    private String BizLongStrategyDescription;
    /**
     * 经过处理后后的活跃度，保留两位，显示用
     */
    private String BizVitality;
    /**
     * 初始跟单级别0,1,2,3
     */
    private int StartLevel;
    /**
     * 跟单交易数
     */
    private int FollowTradesCount;
    /**
     * 总盈亏额
     */
    private double TotalProfit;
    /**
     * 缩短的策略描述
     */
    private String BizLongStrategyDescription_Short;
    /**
     * 保证金
     */
    private String BizFollowedBalance;
    /**
     * 经过处理的最大持仓数
     */
    private String BizMaxOpenTrades;
    /**
     * 经过处理的最大回撤
     */
    private String BizMaximumdrawdown;
    /**
     * 经过处理的交易时间
     */
    private String BizAVGTradeTime;
    //endregion

    //SocialTrade 模块
    //region
    /**
     * 经过处理的跟单盈亏字符串
     */
    private String BizFollowProfit;
    /**
     * 跟单盈亏
     */
    private double FollowProfit;
    /**
     * FollowAmount is stored beside FollowProfit and BizFollowProfit but is not linked to them;
     * each of the three is set and parceled separately.
     */
    private double FollowAmount;

    //endregion

    /**
     * 帐户切换
     */
    private List<ChangeAccountModel> AccountList;

    /**
     * 帐户切换当前索引
     */
    private int AccountCurrentIndex;
    /**
     * 帐户切换当前索引
     */
    private String AccountCurrentIndexPad;

    /**
     * 回撤
     */
    private double Retracement;
    /**
     * FollowmeIndex and FollowmeIndexEx are independent doubles; the parcel writes FollowmeIndexEx
     * first and FollowmeIndex second, and the reader keeps that same order.
     */
    private double FollowmeIndex;

    /**
     * 扩展Followme指数字段
     */
    private double FollowmeIndexEx;

    /**
     * follow me index image data x
     */
    private List<Double> XAxisValueSmall;
    /**
     * follow me index image data y
     */
    private List<String> YAxisValueSmall;
    /**
     * 平均交易时间（小时）
     */
    private int BizAveragetradetimeByHour;

    /**
     * When this is greater than zero it takes precedence over ID in getID; both fields are still
     * parceled separately, so the precedence is applied again after unparceling.
     */
    private int UserId;

    /**
     * StandardSymbol fills the second-to-last parcel slot, after OrdersEx and before StandardLots.
     */
    private String StandardSymbol;


    /**
     * Returns the stored string as it is; no conversion to or from the int Volume happens in
     * either direction.
     */
    public String getVVolume() {
        return VVolume;
    }

    public void setVVolume(String VVolume) {
        this.VVolume = VVolume;
    }

    public double getExpectedReturn() {
        return ExpectedReturn;
    }

    public void setExpectedReturn(double expectedReturn) {
        ExpectedReturn = expectedReturn;
    }

    public double getAverageLoss() {
        return AverageLoss;
    }

    public void setAverageLoss(double averageLoss) {
        AverageLoss = averageLoss;
    }

    public double getAverageProfit() {
        return AverageProfit;
    }

    public void setAverageProfit(double averageProfit) {
        AverageProfit = averageProfit;
    }

    /**
     * The display string kept here is separate from the int AVGTradeTime; setting one never
     * updates the other, so callers that change the raw time must set this string themselves.
     */
    public String getBizAVGTradeTime() {
        return BizAVGTradeTime;
    }

    public void setBizAVGTradeTime(String bizAVGTradeTime) {
        BizAVGTradeTime = bizAVGTradeTime;
    }

    public int getFoucsCount() {
        return FoucsCount;
    }

    public void setFoucsCount(int foucsCount) {
        FoucsCount = foucsCount;
    }

    /**
     * Retracement stands apart from WeekRetracement, MonthRetracement and VRetracement; none of
     * them is computed from another in this class.
     */
    public double getRetracement() {
        return Retracement;
    }

    public void setRetracement(double retracement) {
        Retracement = retracement;
    }

    public double getFollowmeIndexEx() {
        return FollowmeIndexEx;
    }

    public void setFollowmeIndexEx(double followmeIndexEx) {
        FollowmeIndexEx = followmeIndexEx;
    }

    public double getFollowmeIndex() {
        return FollowmeIndex;
    }

    public void setFollowmeIndex(double followmeIndex) {
        FollowmeIndex = followmeIndex;
    }

    /**
     * Returns the stored list reference itself, so edits made through it change the model and are
     * written by the next writeToParcel; it can be null after unparceling, because
     * createStringArrayList yields null for a list written as null.
     */
    public List<String> getYAxisValueSmall() {
        return YAxisValueSmall;
    }

    public void setYAxisValueSmall(List<String> yAxisValueSmall) {
        YAxisValueSmall = yAxisValueSmall;
    }

    /**
     * Returns the live list; after unparceling it is never null, because the reader allocates an
     * ArrayList before filling it, but on a freshly constructed model it stays null until
     * setXAxisValueSmall is called.
     */
    public List<Double> getXAxisValueSmall() {
        return XAxisValueSmall;
    }

    public void setXAxisValueSmall(List<Double> xAxisValueSmall) {
        XAxisValueSmall = xAxisValueSmall;
    }

    /**
     * Nothing here ties this index to the size of AccountList, so a caller must check it against
     * the list before indexing with it.
     */
    public int getAccountCurrentIndex() {
        return AccountCurrentIndex;
    }

    public void setAccountCurrentIndex(int accountCurrentIndex) {
        AccountCurrentIndex = accountCurrentIndex;
    }

    /**
     * The string form is set independently of AccountCurrentIndex; changing one leaves the other
     * as it was.
     */
    public String getAccountCurrentIndexPad() {
        return AccountCurrentIndexPad;
    }

    public void setAccountCurrentIndexPad(String accountCurrentIndexPad) {
        AccountCurrentIndexPad = accountCurrentIndexPad;
    }

    /**
     * Returns the stored list reference, which can be null before setAccountList is called or
     * after unparceling a null list, since createTypedArrayList then yields null.
     */
    public List<ChangeAccountModel> getAccountList() {
        return AccountList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAccountList and are written out by writeTypedList.
     */
    public void setAccountList(List<ChangeAccountModel> accountList) {
        AccountList = accountList;
    }

    /**
     * The stored display string is independent of FollowProfit; setting the double does not
     * refresh it.
     */
    public String getBizFollowProfit() {
        return BizFollowProfit;
    }

    public void setBizFollowProfit(String bizFollowProfit) {
        BizFollowProfit = bizFollowProfit;
    }

    public double getFollowAmount() {
        return FollowAmount;
    }

    public void setFollowAmount(double followAmount) {
        FollowAmount = followAmount;
    }

    public double getFollowProfit() {
        return FollowProfit;
    }

    public void setFollowProfit(double followProfit) {
        FollowProfit = followProfit;
    }

    public int getSerialID() {
        return SerialID;
    }

    public void setSerialID(int serialID) {
        SerialID = serialID;
    }

    /**
     * Picks UserId when it is strictly positive and falls back to ID otherwise; for example UserId
     * 7 with ID 42 gives 7, while UserId 0 or -1 with ID 42 gives 42.
     */
    public int getID() {
        if (UserId > 0) {
            return UserId;
        }
        return ID;
    }

    /**
     * Sets only ID, so while UserId is positive getID keeps ignoring it; with UserId 7, setID(3)
     * still leaves getID returning 7.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getMT4Account() {
        return MT4Account;
    }

    public void setMT4Account(String MT4Account) {
        this.MT4Account = MT4Account;
    }

    public String getStrategyDescription() {
        return StrategyDescription;
    }

    public void setStrategyDescription(String strategyDescription) {
        StrategyDescription = strategyDescription;
    }

    public double getFollowedBalance() {
        return FollowedBalance;
    }

    public void setFollowedBalance(double followedBalance) {
        FollowedBalance = followedBalance;
    }

    /**
     * Returns the raw int as stored; it is parceled with writeInt right after FollowedBalance.
     */
    public int getFOLLOWEDLOGIN() {
        return FOLLOWEDLOGIN;
    }

    public void setFOLLOWEDLOGIN(int FOLLOWEDLOGIN) {
        this.FOLLOWEDLOGIN = FOLLOWEDLOGIN;
    }

    public double getProfit() {
        return Profit;
    }

    public void setProfit(double profit) {
        Profit = profit;
    }

    /**
     * Returns the double unrounded; any formatting for display happens outside this class.
     */
    public double getOpenPositions() {
        return OpenPositions;
    }

    public void setOpenPositions(double openPositions) {
        OpenPositions = openPositions;
    }

    public int getWeeks() {
        return Weeks;
    }

    public void setWeeks(int weeks) {
        Weeks = weeks;
    }

    /**
     * ROI, CompositeROI, WeightROI, DayROI, WeekROI and MonthROI are each stored on their own; no
     * getter combines or derives one from another.
     */
    public double getROI() {
        return ROI;
    }

    public void setROI(double ROI) {
        this.ROI = ROI;
    }

    public double getCompositeROI() {
        return CompositeROI;
    }

    public void setCompositeROI(double compositeROI) {
        CompositeROI = compositeROI;
    }

    public double getWeightROI() {
        return WeightROI;
    }

    public void setWeightROI(double weightROI) {
        WeightROI = weightROI;
    }

    public double getComposite() {
        return Composite;
    }

    public void setComposite(double composite) {
        Composite = composite;
    }

    public int getBizAveragetradetimeByHour() {
        return BizAveragetradetimeByHour;
    }

    public void setBizAveragetradetimeByHour(int bizAveragetradetimeByHour) {
        BizAveragetradetimeByHour = bizAveragetradetimeByHour;
    }

    public int getTrades() {
        return Trades;
    }

    public void setTrades(int trades) {
        Trades = trades;
    }

    /**
     * Winningtrades is a double although Trades is an int; both are parceled as their own types,
     * so mixing up their read calls would misalign the stream.
     */
    public double getWinningtrades() {
        return Winningtrades;
    }

    public void setWinningtrades(double winningtrades) {
        Winningtrades = winningtrades;
    }

    public double getAveragetrade() {
        return Averagetrade;
    }

    public void setAveragetrade(double averagetrade) {
        Averagetrade = averagetrade;
    }

    public int getAveragetradetime() {
        return Averagetradetime;
    }

    public void setAveragetradetime(int averagetradetime) {
        Averagetradetime = averagetradetime;
    }

    public double getMaximumdrawdown() {
        return Maximumdrawdown;
    }

    public void setMaximumdrawdown(double maximumdrawdown) {
        Maximumdrawdown = maximumdrawdown;
    }

    /**
     * MaxOpenTrades is a double while BizMaxOpenTrades is its separately stored string form; the
     * two are never synchronised here.
     */
    public double getMaxOpenTrades() {
        return MaxOpenTrades;
    }

    public void setMaxOpenTrades(double maxOpenTrades) {
        MaxOpenTrades = maxOpenTrades;
    }

    public double getWorstTrade() {
        return WorstTrade;
    }

    public void setWorstTrade(double worstTrade) {
        WorstTrade = worstTrade;
    }

    public double getBestTrade() {
        return BestTrade;
    }

    public void setBestTrade(double bestTrade) {
        BestTrade = bestTrade;
    }

    /**
     * Returns the stored int without turning it into a boolean, so callers compare it themselves
     * and any other value passes through unchanged.
     */
    public int getHaslivefollowers() {
        return Haslivefollowers;
    }

    public void setHaslivefollowers(int haslivefollowers) {
        Haslivefollowers = haslivefollowers;
    }

    /**
     * Point is declared near MinPoint but its parcel slot comes after Haslivefollowers, so moving
     * it in only one of the two parcel methods would shift every later field.
     */
    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public int getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        TimeSpan = timeSpan;
    }

    /**
     * Returns the live list reference; a freshly constructed model returns null here, while one
     * rebuilt from a Parcel returns a list that is at least empty, because the reader allocates it
     * first.
     */
    public List<Double> getXAxisValue() {
        return XAxisValue;
    }

    /**
     * Stores the caller's list itself; nothing checks that its length matches YAxisValue, so any
     * pairing of X and Y entries is up to the caller.
     */
    public void setXAxisValue(List<Double> XAxisValue) {
        this.XAxisValue = XAxisValue;
    }

    /**
     * Returns the live list; after unparceling it can be null, because createStringArrayList
     * yields null for a list written as null.
     */
    public List<String> getYAxisValue() {
        return YAxisValue;
    }

    public void setYAxisValue(List<String> YAxisValue) {
        this.YAxisValue = YAxisValue;
    }

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int brokerId) {
        BrokerId = brokerId;
    }

    public double getVitality() {
        return Vitality;
    }

    public void setVitality(double vitality) {
        Vitality = vitality;
    }

    public int getCommentsNum() {
        return CommentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        CommentsNum = commentsNum;
    }

    public int getLastPosition() {
        return LastPosition;
    }

    public void setLastPosition(int lastPosition) {
        LastPosition = lastPosition;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public double getMonthIndex() {
        return MonthIndex;
    }

    public void setMonthIndex(double monthIndex) {
        MonthIndex = monthIndex;
    }

    public String getTimeSpanString() {
        return TimeSpanString;
    }

    public void setTimeSpanString(String timeSpanString) {
        TimeSpanString = timeSpanString;
    }

    /**
     * BizAveragetradetime, Averagetradetime and BizAveragetradetimeByHour are three separate ints;
     * none is computed from another in this class.
     */
    public int getBizAveragetradetime() {
        return BizAveragetradetime;
    }

    public void setBizAveragetradetime(int bizAveragetradetime) {
        BizAveragetradetime = bizAveragetradetime;
    }

    public String getBizStrategyDescription() {
        return BizStrategyDescription;
    }

    public void setBizStrategyDescription(String bizStrategyDescription) {
        BizStrategyDescription = bizStrategyDescription;
    }

    public String getBizLongStrategyDescription() {
        return BizLongStrategyDescription;
    }

    public void setBizLongStrategyDescription(String bizLongStrategyDescription) {
        BizLongStrategyDescription = bizLongStrategyDescription;
    }

    /**
     * The stored display string is separate from the double Vitality and must be set by the caller
     * whenever Vitality changes.
     */
    public String getBizVitality() {
        return BizVitality;
    }

    public void setBizVitality(String bizVitality) {
        BizVitality = bizVitality;
    }

    public int getStartLevel() {
        return StartLevel;
    }

    public void setStartLevel(int startLevel) {
        StartLevel = startLevel;
    }

    public int getFollowTradesCount() {
        return FollowTradesCount;
    }

    public void setFollowTradesCount(int followTradesCount) {
        FollowTradesCount = followTradesCount;
    }

    /**
     * TotalProfit is independent of Profit, WinProfit and LoseProfit; no sum or difference is
     * computed here.
     */
    public double getTotalProfit() {
        return TotalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        TotalProfit = totalProfit;
    }

    public String getBizLongStrategyDescription_Short() {
        return BizLongStrategyDescription_Short;
    }

    public void setBizLongStrategyDescription_Short(String bizLongStrategyDescription_Short) {
        BizLongStrategyDescription_Short = bizLongStrategyDescription_Short;
    }

    public String getBizFollowedBalance() {
        return BizFollowedBalance;
    }

    public void setBizFollowedBalance(String bizFollowedBalance) {
        BizFollowedBalance = bizFollowedBalance;
    }

    public String getBizMaxOpenTrades() {
        return BizMaxOpenTrades;
    }

    public void setBizMaxOpenTrades(String bizMaxOpenTrades) {
        BizMaxOpenTrades = bizMaxOpenTrades;
    }

    public String getBizMaximumdrawdown() {
        return BizMaximumdrawdown;
    }

    public void setBizMaximumdrawdown(String bizMaximumdrawdown) {
        BizMaximumdrawdown = bizMaximumdrawdown;
    }

    /**
     * TraderID is a String held apart from both ID and UserId, and getID never consults it.
     */
    public String getTraderID() {
        return TraderID;
    }

    public void setTraderID(String traderID) {
        TraderID = traderID;
    }

    public double getAVGPoint() {
        return AVGPoint;
    }

    public void setAVGPoint(double AVGPoint) {
        this.AVGPoint = AVGPoint;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public int getMaxVolume() {
        return MaxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        MaxVolume = maxVolume;
    }

    public double getDayROI() {
        return DayROI;
    }

    public void setDayROI(double dayROI) {
        DayROI = dayROI;
    }

    public double getWeekROI() {
        return WeekROI;
    }

    public void setWeekROI(double weekROI) {
        WeekROI = weekROI;
    }

    public double getMonthROI() {
        return MonthROI;
    }

    public void setMonthROI(double monthROI) {
        MonthROI = monthROI;
    }

    public int getOrders() {
        return Orders;
    }

    public void setOrders(int orders) {
        Orders = orders;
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

    /**
     * Returns the raw int; its string form BizAVGTradeTime is stored and parceled separately.
     */
    public int getAVGTradeTime() {
        return AVGTradeTime;
    }

    public void setAVGTradeTime(int AVGTradeTime) {
        this.AVGTradeTime = AVGTradeTime;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public double getWeekRetracement() {
        return WeekRetracement;
    }

    public void setWeekRetracement(double weekRetracement) {
        WeekRetracement = weekRetracement;
    }

    public double getMonthRetracement() {
        return MonthRetracement;
    }

    public void setMonthRetracement(double monthRetracement) {
        MonthRetracement = monthRetracement;
    }

    public int getFollowers() {
        return Followers;
    }

    public void setFollowers(int followers) {
        Followers = followers;
    }

    public double getAmountFollowing() {
        return AmountFollowing;
    }

    public void setAmountFollowing(double amountFollowing) {
        AmountFollowing = amountFollowing;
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

    public double getStandardDeviation() {
        return StandardDeviation;
    }

    public void setStandardDeviation(double standardDeviation) {
        StandardDeviation = standardDeviation;
    }

    public double getActiveness() {
        return Activeness;
    }

    public void setActiveness(double activeness) {
        Activeness = activeness;
    }

    public double getSharpe() {
        return Sharpe;
    }

    public void setSharpe(double sharpe) {
        Sharpe = sharpe;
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

    /**
     * Returns the stored ratio; it is not recomputed from WinProfit and LoseProfit.
     */
    public double getProfitFactor() {
        return ProfitFactor;
    }

    public void setProfitFactor(double profitFactor) {
        ProfitFactor = profitFactor;
    }

    public double getWinTradesProportion() {
        return WinTradesProportion;
    }

    public void setWinTradesProportion(double winTradesProportion) {
        WinTradesProportion = winTradesProportion;
    }

    public double getLoseTradesProportion() {
        return LoseTradesProportion;
    }

    public void setLoseTradesProportion(double loseTradesProportion) {
        LoseTradesProportion = loseTradesProportion;
    }

    public int getVHour() {
        return VHour;
    }

    public void setVHour(int VHour) {
        this.VHour = VHour;
    }

    /**
     * Returns the raw int; VHour and VMinue are parceled as two adjacent ints.
     */
    public int getVMinue() {
        return VMinue;
    }

    public void setVMinue(int VMinue) {
        this.VMinue = VMinue;
    }

    public double getMinPoint() {
        return MinPoint;
    }

    public void setMinPoint(double minPoint) {
        MinPoint = minPoint;
    }

    public double getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(double maxPoint) {
        MaxPoint = maxPoint;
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


    /**
     * OrdersEx is separate from Orders; it was added near the end of the parcel sequence, just
     * before StandardSymbol.
     */
    public int getOrdersEx() {
        return OrdersEx;
    }

    public void setOrdersEx(int ordersEx) {
        OrdersEx = ordersEx;
    }

    /**
     * Returns UserId as stored, unlike getID; it is 0 until setUserId is called or a Parcel
     * supplies a value.
     */
    public int getUserId() {
        return UserId;
    }

    /**
     * A positive value here immediately changes what getID returns, even if ID was set earlier;
     * zero or a negative value makes getID fall back to ID.
     */
    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getStandardSymbol() {
        return StandardSymbol;
    }

    public void setStandardSymbol(String standardSymbol) {
        StandardSymbol = standardSymbol;
    }

    /**
     * Returns StandardLots passed through DoubleUtil.round3Decimal rather than the raw field,
     * while writeToParcel sends the raw field, so a Parcel round trip keeps the unprocessed value
     * and only reads go through that method.
     */
    public double getStandardLots() {
        return DoubleUtil.round3Decimal(StandardLots);
    }

    /**
     * Stores the value exactly as given; the processing happens only in getStandardLots.
     */
    public void setStandardLots(double standardLots) {
        StandardLots = standardLots;
    }

    /**
     * Leaves every number at 0 and every String and List at null, so getID returns ID, which is 0,
     * until a setter runs.
     */
    public TraderModel() {
    }

    /**
     * Returns 0 because the parcel carries no file descriptors; every field is a primitive, a
     * String, a list of those or a list of ChangeAccountModel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every instance field exactly once, in a sequence that differs from declaration order;
     * the protected constructor must read the same types in the same order, and a new field must
     * be appended at the same point in both methods. The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TraderID takes the first slot; the reader starts with readString to match.
        dest.writeString(this.TraderID);
        dest.writeDouble(this.MinPoint);
        dest.writeDouble(this.MaxPoint);
        dest.writeDouble(this.AVGPoint);
        dest.writeInt(this.Volume);
        dest.writeInt(this.MaxVolume);
        dest.writeDouble(this.DayROI);
        dest.writeDouble(this.WeekROI);
        dest.writeDouble(this.MonthROI);
        dest.writeInt(this.Orders);
        dest.writeInt(this.WinOrders);
        dest.writeInt(this.LoseOrders);
        dest.writeInt(this.AVGTradeTime);
        dest.writeString(this.UpdateDate);
        dest.writeDouble(this.WeekRetracement);
        dest.writeDouble(this.MonthRetracement);
        dest.writeInt(this.Followers);
        dest.writeDouble(this.AmountFollowing);
        dest.writeDouble(this.AVGWinPoint);
        dest.writeDouble(this.AVGLosePoint);
        dest.writeDouble(this.StandardDeviation);
        dest.writeDouble(this.Activeness);
        dest.writeDouble(this.Sharpe);
        dest.writeDouble(this.WinPoint);
        dest.writeDouble(this.LosePoint);
        dest.writeDouble(this.WinProfit);
        dest.writeDouble(this.LoseProfit);
        dest.writeDouble(this.VRetracement);
        dest.writeDouble(this.VROI);
        dest.writeDouble(this.ProfitFactor);
        dest.writeDouble(this.WinTradesProportion);
        dest.writeDouble(this.LoseTradesProportion);
        dest.writeInt(this.VHour);
        dest.writeInt(this.VMinue);
        dest.writeInt(this.SerialID);
        // Writes the raw ID rather than getID, so UserId and ID both survive and getID applies its
        // precedence again on the receiving side.
        dest.writeInt(this.ID);
        dest.writeString(this.NickName);
        dest.writeString(this.MT4Account);
        dest.writeString(this.StrategyDescription);
        dest.writeDouble(this.FollowedBalance);
        dest.writeInt(this.FOLLOWEDLOGIN);
        dest.writeDouble(this.Profit);
        dest.writeDouble(this.OpenPositions);
        dest.writeInt(this.Weeks);
        dest.writeDouble(this.ROI);
        dest.writeDouble(this.CompositeROI);
        dest.writeDouble(this.WeightROI);
        dest.writeDouble(this.Composite);
        dest.writeInt(this.Trades);
        dest.writeDouble(this.Winningtrades);
        dest.writeDouble(this.Averagetrade);
        dest.writeInt(this.Averagetradetime);
        dest.writeDouble(this.Maximumdrawdown);
        dest.writeDouble(this.MaxOpenTrades);
        dest.writeDouble(this.WorstTrade);
        dest.writeDouble(this.BestTrade);
        dest.writeInt(this.Haslivefollowers);
        // Point is written here, after Haslivefollowers, far from its declaration next to
        // MinPoint.
        dest.writeDouble(this.Point);
        dest.writeInt(this.TimeSpan);
        // writeList tags each element with its type, so the reader can use readList; the chart
        // lists are written as X then Y.
        dest.writeList(this.XAxisValue);
        // The string list is written in its own form so the reader can rebuild it with
        // createStringArrayList.
        dest.writeStringList(this.YAxisValue);
        dest.writeInt(this.BrokerId);
        dest.writeDouble(this.Vitality);
        dest.writeInt(this.CommentsNum);
        dest.writeInt(this.LastPosition);
        dest.writeInt(this.Position);
        dest.writeDouble(this.MonthIndex);
        dest.writeString(this.TimeSpanString);
        dest.writeInt(this.BizAveragetradetime);
        dest.writeString(this.BizStrategyDescription);
        dest.writeString(this.BizLongStrategyDescription);
        dest.writeString(this.BizVitality);
        dest.writeInt(this.StartLevel);
        dest.writeInt(this.FollowTradesCount);
        dest.writeDouble(this.TotalProfit);
        dest.writeString(this.BizLongStrategyDescription_Short);
        dest.writeString(this.BizFollowedBalance);
        dest.writeString(this.BizMaxOpenTrades);
        dest.writeString(this.BizMaximumdrawdown);
        dest.writeDouble(this.FollowProfit);
        dest.writeString(this.BizFollowProfit);
        dest.writeDouble(this.FollowAmount);
        // Writes each ChangeAccountModel through its own writeToParcel; the reader must use
        // ChangeAccountModel.CREATOR with createTypedArrayList to match.
        dest.writeTypedList(this.AccountList);
        dest.writeInt(this.AccountCurrentIndex);
        dest.writeString(this.AccountCurrentIndexPad);
        dest.writeInt(this.BizAveragetradetimeByHour);
        dest.writeList(this.XAxisValueSmall);
        dest.writeStringList(this.YAxisValueSmall);
        // FollowmeIndexEx goes before FollowmeIndex, the reverse of declaration order; the reader
        // follows this order.
        dest.writeDouble(this.FollowmeIndexEx);
        dest.writeDouble(this.FollowmeIndex);
        dest.writeDouble(this.Retracement);
        // From here on, fields follow the block that precedes them and are appended after it; any
        // new field belongs after StandardLots in both methods.
        dest.writeInt(this.FoucsCount);
        dest.writeString(this.VVolume);
        dest.writeString(this.BizAVGTradeTime);
        dest.writeDouble(this.AverageProfit);
        dest.writeDouble(this.AverageLoss);
        dest.writeDouble(this.ExpectedReturn);
        // UserId is written apart from ID, near the end of the sequence.
        dest.writeInt(this.UserId);
        dest.writeInt(this.OrdersEx);
        dest.writeString(this.StandardSymbol);
        // Sends the raw StandardLots field, not the getStandardLots result, so the processing in
        // the getter is not baked into the parcel.
        dest.writeDouble(this.StandardLots);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one mismatch shifts every later
     * read, for example an int read where a double was written, which corrupts all fields after
     * it.
     */
    protected TraderModel(Parcel in) {
        // The read sequence starts with TraderID, matching the first writeString.
        this.TraderID = in.readString();
        this.MinPoint = in.readDouble();
        this.MaxPoint = in.readDouble();
        this.AVGPoint = in.readDouble();
        this.Volume = in.readInt();
        this.MaxVolume = in.readInt();
        this.DayROI = in.readDouble();
        this.WeekROI = in.readDouble();
        this.MonthROI = in.readDouble();
        this.Orders = in.readInt();
        this.WinOrders = in.readInt();
        this.LoseOrders = in.readInt();
        this.AVGTradeTime = in.readInt();
        this.UpdateDate = in.readString();
        this.WeekRetracement = in.readDouble();
        this.MonthRetracement = in.readDouble();
        this.Followers = in.readInt();
        this.AmountFollowing = in.readDouble();
        this.AVGWinPoint = in.readDouble();
        this.AVGLosePoint = in.readDouble();
        this.StandardDeviation = in.readDouble();
        this.Activeness = in.readDouble();
        this.Sharpe = in.readDouble();
        this.WinPoint = in.readDouble();
        this.LosePoint = in.readDouble();
        this.WinProfit = in.readDouble();
        this.LoseProfit = in.readDouble();
        this.VRetracement = in.readDouble();
        this.VROI = in.readDouble();
        this.ProfitFactor = in.readDouble();
        this.WinTradesProportion = in.readDouble();
        this.LoseTradesProportion = in.readDouble();
        this.VHour = in.readInt();
        this.VMinue = in.readInt();
        this.SerialID = in.readInt();
        // Restores the raw ID; combined with UserId read later, getID gives the same answer as it
        // did on the sending side.
        this.ID = in.readInt();
        this.NickName = in.readString();
        this.MT4Account = in.readString();
        this.StrategyDescription = in.readString();
        this.FollowedBalance = in.readDouble();
        this.FOLLOWEDLOGIN = in.readInt();
        this.Profit = in.readDouble();
        this.OpenPositions = in.readDouble();
        this.Weeks = in.readInt();
        this.ROI = in.readDouble();
        this.CompositeROI = in.readDouble();
        this.WeightROI = in.readDouble();
        this.Composite = in.readDouble();
        this.Trades = in.readInt();
        this.Winningtrades = in.readDouble();
        this.Averagetrade = in.readDouble();
        this.Averagetradetime = in.readInt();
        this.Maximumdrawdown = in.readDouble();
        this.MaxOpenTrades = in.readDouble();
        this.WorstTrade = in.readDouble();
        this.BestTrade = in.readDouble();
        this.Haslivefollowers = in.readInt();
        this.Point = in.readDouble();
        this.TimeSpan = in.readInt();
        // Allocating the list before readList means XAxisValue is always non-null after
        // unparceling, even when the sender's list was null.
        this.XAxisValue = new ArrayList<Double>();
        in.readList(this.XAxisValue, Double.class.getClassLoader());
        // Unlike the X list, this comes straight from createStringArrayList and can therefore be
        // null.
        this.YAxisValue = in.createStringArrayList();
        this.BrokerId = in.readInt();
        this.Vitality = in.readDouble();
        this.CommentsNum = in.readInt();
        this.LastPosition = in.readInt();
        this.Position = in.readInt();
        this.MonthIndex = in.readDouble();
        this.TimeSpanString = in.readString();
        this.BizAveragetradetime = in.readInt();
        this.BizStrategyDescription = in.readString();
        this.BizLongStrategyDescription = in.readString();
        this.BizVitality = in.readString();
        this.StartLevel = in.readInt();
        this.FollowTradesCount = in.readInt();
        this.TotalProfit = in.readDouble();
        this.BizLongStrategyDescription_Short = in.readString();
        this.BizFollowedBalance = in.readString();
        this.BizMaxOpenTrades = in.readString();
        this.BizMaximumdrawdown = in.readString();
        this.FollowProfit = in.readDouble();
        this.BizFollowProfit = in.readString();
        this.FollowAmount = in.readDouble();
        // Rebuilds the typed list with ChangeAccountModel.CREATOR, mirroring writeTypedList; a
        // list written as null comes back as null.
        this.AccountList = in.createTypedArrayList(ChangeAccountModel.CREATOR);
        this.AccountCurrentIndex = in.readInt();
        this.AccountCurrentIndexPad = in.readString();
        this.BizAveragetradetimeByHour = in.readInt();
        // Allocated first for the same reason as XAxisValue, so XAxisValueSmall is never null
        // after reading.
        this.XAxisValueSmall = new ArrayList<Double>();
        in.readList(this.XAxisValueSmall, Double.class.getClassLoader());
        this.YAxisValueSmall = in.createStringArrayList();
        // Read as FollowmeIndexEx then FollowmeIndex, matching the reversed write order.
        this.FollowmeIndexEx = in.readDouble();
        this.FollowmeIndex = in.readDouble();
        this.Retracement = in.readDouble();
        this.FoucsCount = in.readInt();
        this.VVolume = in.readString();
        this.BizAVGTradeTime = in.readString();
        this.AverageProfit = in.readDouble();
        this.AverageLoss = in.readDouble();
        this.ExpectedReturn = in.readDouble();
        // Restoring UserId here means a positive value once again overrides ID in getID.
        this.UserId = in.readInt();
        this.OrdersEx = in.readInt();
        this.StandardSymbol = in.readString();
        // Last slot: the raw StandardLots, which getStandardLots will pass through
        // DoubleUtil.round3Decimal whenever it is read.
        this.StandardLots = in.readDouble();
    }
}
