/*
 * Extends BaseSymbolModel with the full quote and trading data of one symbol: prices, quantity and
 * stop limits, digits, margin, step size, pip cost and price changes, plus a halted flag. A copy
 * constructor builds a new instance field by field. compareTo orders symbols by brokeIdSymbolName,
 * the same key BaseSymbolModel.equals uses. The Parcelable methods let a Symbol cross between
 * Android components. Its parcel layout puts the base fields first, through super, then the fields
 * declared here in a fixed order that writeToParcel and the Parcel constructor must both follow.
 */
package com.solvator.fxtoutiao.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 用于承载品种相关数据
 */
public class Symbol extends BaseSymbolModel implements Parcelable, Comparable<Symbol> {

    /**
     * 产品ID编码
     */
    private String offersymb;

    /**
     * ask
     */
    private String ask;
    /**
     * The Integer and Double fields here can be null, unlike the primitive double fields further
     * down, which read 0.0 until set.
     */
    private Integer baseUnitSize;
    /**
     * 买点
     */
    private String bid;
    /**
     * The four condDist values are nullable Integers, each parceled with writeValue so that a null
     * comes back as null.
     */
    private Integer condDistEntryLimit;
    private Integer condDistEntryStop;
    private Integer condDistLimitForTrade;
    private Integer condDistStopForTrade;
    /**
     * 货币小数位数
     */
    private Integer digits;
    /**
     * 报价时间
     */
    private Double lutime;
    /**
     * maxQuantity
     */
    private Integer maxQuantity;
    /**
     * minQuantity
     */
    private Integer minQuantity;
    /**
     * 最大的止损步长
     */
    private Integer maxTrailingStep;

    /**
     * 最小的止损步长
     */
    private Integer minTrailingStep;

    /**
     * 证保
     */
    private Double mmr;

    /**
     * Offerid
     */
    private String offerid;

    /**
     * 货币币种
     */
    private String pconcur;

    /**
     * 最小波动
     */
    private Double pointsize;

    /**
     * ins类型
     */
    private Integer InsType;

    /**
     * 标准手的一个点值
     */
    private double pipCost;

    /**
     * 卖点的涨跌情况
     */
    private double askChange;

    /**
     * 买点的涨跌情况
     */
    private double bidChange;

    /**
     * 标记该品种是否停盘
     */
    private boolean isMiss;

    /**
     * Leaves every field here at its default; the base constructor still sets isSelected to true
     * and isUserSelected to false.
     */
    public Symbol() {
    }

    /**
     * 复制
     */
    public Symbol(Symbol clone) {
        // Copies each field by plain assignment, so clone must not be null. Strings and boxed
        // numbers are immutable, so sharing them with clone is harmless. The base no-arg
        // constructor has already run, and the values taken from clone replace its defaults for
        // isSelected and isUserSelected.
        offersymb = clone.getOffersymb();
        ask = clone.getAsk();
        baseUnitSize = clone.getBaseUnitSize();
        bid = clone.getBid();
        condDistEntryLimit = clone.getCondDistEntryLimit();
        condDistEntryStop = clone.getCondDistEntryStop();
        condDistLimitForTrade = clone.getCondDistLimitForTrade();
        condDistStopForTrade = clone.getCondDistStopForTrade();
        digits = clone.getDigits();
        lutime = clone.getLutime();
        maxQuantity = clone.getMaxQuantity();
        maxTrailingStep = clone.getMaxTrailingStep();
        minTrailingStep = clone.getMinTrailingStep();
        minQuantity = clone.getMinQuantity();
        mmr = clone.getMmr();
        offerid = clone.getOfferid();
        pconcur = clone.getPconcur();
        pointsize = clone.getPointsize();
        InsType = clone.getInsType();
        askChange = clone.getAskChange();
        bidChange = clone.getBidChange();
        // The base fields are protected, so they are assigned directly rather than through the
        // base setters, and clone's two flags are read as fields.
        brokeIdSymbolName = clone.getBrokeIdSymbolName();
        chineseName = clone.getChineseName();
        isSelected = clone.isSelected;
        isUserSelected = clone.isUserSelected;
        pipCost = clone.getPipCost();
    }

    public double getPipCost() {
        return pipCost;
    }

    public void setPipCost(double pipCost) {
        this.pipCost = pipCost;
    }

    public double getAskChange() {
        return askChange;
    }

    public void setAskChange(double askChange) {
        this.askChange = askChange;
    }

    public double getBidChange() {
        return bidChange;
    }

    public void setBidChange(double bidChange) {
        this.bidChange = bidChange;
    }

    public String getOffersymb() {
        return offersymb;
    }

    public void setOffersymb(String offersymb) {
        this.offersymb = offersymb;
    }

    /**
     * ask and bid are stored as strings; any numeric comparison or change calculation needs
     * parsing by the caller.
     */
    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public Integer getBaseUnitSize() {
        return baseUnitSize;
    }

    public void setBaseUnitSize(Integer baseUnitSize) {
        this.baseUnitSize = baseUnitSize;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public Integer getCondDistEntryLimit() {
        return condDistEntryLimit;
    }

    public void setCondDistEntryLimit(Integer condDistEntryLimit) {
        this.condDistEntryLimit = condDistEntryLimit;
    }

    public Integer getCondDistEntryStop() {
        return condDistEntryStop;
    }

    public void setCondDistEntryStop(Integer condDistEntryStop) {
        this.condDistEntryStop = condDistEntryStop;
    }

    public Integer getCondDistLimitForTrade() {
        return condDistLimitForTrade;
    }

    public void setCondDistLimitForTrade(Integer condDistLimitForTrade) {
        this.condDistLimitForTrade = condDistLimitForTrade;
    }

    public Integer getCondDistStopForTrade() {
        return condDistStopForTrade;
    }

    public void setCondDistStopForTrade(Integer condDistStopForTrade) {
        this.condDistStopForTrade = condDistStopForTrade;
    }

    /**
     * Nullable; a caller that formats prices with it needs to handle null.
     */
    public Integer getDigits() {
        return digits;
    }

    public void setDigits(Integer digits) {
        this.digits = digits;
    }

    public Double getLutime() {
        return lutime;
    }

    public void setLutime(Double lutime) {
        this.lutime = lutime;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public Integer getMaxTrailingStep() {
        return maxTrailingStep;
    }

    public void setMaxTrailingStep(Integer maxTrailingStep) {
        this.maxTrailingStep = maxTrailingStep;
    }

    public Integer getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(Integer minQuantity) {
        this.minQuantity = minQuantity;
    }

    public Double getMmr() {
        return mmr;
    }

    public void setMmr(Double mmr) {
        this.mmr = mmr;
    }

    public String getOfferid() {
        return offerid;
    }

    public void setOfferid(String offerid) {
        this.offerid = offerid;
    }

    public String getPconcur() {
        return pconcur;
    }

    public void setPconcur(String pconcur) {
        this.pconcur = pconcur;
    }

    public Double getPointsize() {
        return pointsize;
    }

    public void setPointsize(Double pointsize) {
        this.pointsize = pointsize;
    }

    public Integer getInsType() {
        return InsType;
    }

    public void setInsType(Integer insType) {
        InsType = insType;
    }

    public Integer getMinTrailingStep() {
        return minTrailingStep;
    }

    public void setMinTrailingStep(Integer minTrailingStep) {
        this.minTrailingStep = minTrailingStep;
    }

    /**
     * Reads false by default, and setMiss is the only code here that changes it.
     */
    public boolean isMiss() {
        return isMiss;
    }

    public void setMiss(boolean miss) {
        isMiss = miss;
    }

    @Override
    public int compareTo(@NonNull Symbol another) {
        // Orders by brokeIdSymbolName in String natural order, the same key equals uses. Both
        // symbols need a non-null name, since the call is made on this symbol's name and
        // String.compareTo throws on a null argument. For example, a name starting with A sorts
        // before one starting with B.
        return getBrokeIdSymbolName().compareTo(another.getBrokeIdSymbolName());
    }

    @Override
    public String toString() {
        // Lists the quote fields declared in this class; base fields such as chineseName and the
        // selection flags are not included.
        return "Symbol{" +
                "offersymb='" + offersymb + '\'' +
                ", ask='" + ask + '\'' +
                ", baseUnitSize=" + baseUnitSize +
                ", bid='" + bid + '\'' +
                ", condDistEntryLimit=" + condDistEntryLimit +
                ", condDistEntryStop=" + condDistEntryStop +
                ", condDistLimitForTrade=" + condDistLimitForTrade +
                ", condDistStopForTrade=" + condDistStopForTrade +
                ", digits=" + digits +
                ", lutime=" + lutime +
                ", maxQuantity=" + maxQuantity +
                ", minQuantity=" + minQuantity +
                ", maxTrailingStep=" + maxTrailingStep +
                ", minTrailingStep=" + minTrailingStep +
                ", mmr=" + mmr +
                ", offerid='" + offerid + '\'' +
                ", pconcur='" + pconcur + '\'' +
                ", pointsize=" + pointsize +
                ", InsType=" + InsType +
                ", pipCost=" + pipCost +
                ", askChange=" + askChange +
                ", bidChange=" + bidChange +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so the Parcel constructor must call super(in) before reading
        // anything else; changing the order on only one side would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.offersymb);
        dest.writeString(this.ask);
        // Nullable Integer and Double fields use writeValue, which stores a type tag and so can
        // carry null; Strings use writeString.
        dest.writeValue(this.baseUnitSize);
        dest.writeString(this.bid);
        dest.writeValue(this.condDistEntryLimit);
        dest.writeValue(this.condDistEntryStop);
        dest.writeValue(this.condDistLimitForTrade);
        dest.writeValue(this.condDistStopForTrade);
        dest.writeValue(this.digits);
        dest.writeValue(this.lutime);
        dest.writeValue(this.maxQuantity);
        dest.writeValue(this.minQuantity);
        dest.writeValue(this.maxTrailingStep);
        dest.writeValue(this.minTrailingStep);
        dest.writeValue(this.mmr);
        dest.writeString(this.offerid);
        dest.writeString(this.pconcur);
        dest.writeValue(this.pointsize);
        dest.writeValue(this.InsType);
        // pipCost is a primitive double but is written with writeValue, which boxes it as a
        // Double; the reader takes it back with readValue and a Double cast, so the two must
        // change together.
        dest.writeValue(this.pipCost);
        // The change values are plain doubles, written with writeDouble and read with readDouble
        // at the same position.
        dest.writeDouble(this.askChange);
        dest.writeDouble(this.bidChange);
    }

    protected Symbol(Parcel in) {
        // Reads the base fields first, matching super.writeToParcel, then the rest in
        // writeToParcel's order.
        super(in);
        this.offersymb = in.readString();
        this.ask = in.readString();
        this.baseUnitSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bid = in.readString();
        this.condDistEntryLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.condDistEntryStop = (Integer) in.readValue(Integer.class.getClassLoader());
        this.condDistLimitForTrade = (Integer) in.readValue(Integer.class.getClassLoader());
        this.condDistStopForTrade = (Integer) in.readValue(Integer.class.getClassLoader());
        this.digits = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lutime = (Double) in.readValue(Double.class.getClassLoader());
        this.maxQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxTrailingStep = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minTrailingStep = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mmr = (Double) in.readValue(Double.class.getClassLoader());
        this.offerid = in.readString();
        this.pconcur = in.readString();
        this.pointsize = (Double) in.readValue(Double.class.getClassLoader());
        this.InsType = (Integer) in.readValue(Integer.class.getClassLoader());
        // The cast result is unboxed into the primitive field; this works because writeToParcel
        // boxed a non-null value from a primitive.
        this.pipCost = (Double) in.readValue(Double.class.getClassLoader());
        this.askChange = in.readDouble();
        this.bidChange = in.readDouble();
    }

    /**
     * A separate CREATOR makes unparceling build a Symbol and read the subclass fields too; the
     * base CREATOR would build a BaseSymbolModel and stop after the base fields.
     */
    public static final Creator<Symbol> CREATOR = new Creator<Symbol>() {
        @Override
        public Symbol createFromParcel(Parcel source) {
            return new Symbol(source);
        }

        @Override
        public Symbol[] newArray(int size) {
            return new Symbol[size];
        }
    };
}
