/*
 * Holds one price update for a symbol (bid, ask, currency, quote time and minimum step) and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the six fields in the same order. The two Double fields go through writeValue and
 * readValue so that a null survives the trip.
 */
package com.solvator.fxtoutiao.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceEventResponse implements Parcelable {

    /**
     * 产品ID编码
     */
    private String offersymb;
    /**
     * 货币币种
     */
    private String pconcur;
    /**
     * 买点
     */
    private String bid;
    /**
     * 卖点
     */
    private String ask;
    /**
     * 报价时间
     */
    private Double lutime;
    /**
     * 最小波动
     */
    private Double pointsize;

    public String getOffersymb() {
        return offersymb;
    }

    public void setOffersymb(String offersymb) {
        this.offersymb = offersymb;
    }

    public String getPconcur() {
        return pconcur;
    }

    public void setPconcur(String pconcur) {
        this.pconcur = pconcur;
    }

    /**
     * Bid and ask are strings, so any numeric use needs parsing by the caller.
     */
    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public Double getLutime() {
        return lutime;
    }

    public void setLutime(Double lutime) {
        this.lutime = lutime;
    }

    public Double getPointsize() {
        return pointsize;
    }

    public void setPointsize(Double pointsize) {
        this.pointsize = pointsize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.offersymb);
        dest.writeString(this.pconcur);
        dest.writeString(this.bid);
        dest.writeString(this.ask);
        // writeValue tags the value with its type, which lets a null Double be written and read
        // back as null; writeDouble would need a non-null value.
        dest.writeValue(this.lutime);
        dest.writeValue(this.pointsize);
    }

    public PriceEventResponse() {
    }

    protected PriceEventResponse(Parcel in) {
        this.offersymb = in.readString();
        this.pconcur = in.readString();
        this.bid = in.readString();
        this.ask = in.readString();
        // Reads with the Double class loader and casts back, matching the writeValue call for the
        // same field.
        this.lutime = (Double) in.readValue(Double.class.getClassLoader());
        this.pointsize = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<PriceEventResponse> CREATOR = new Parcelable
            .Creator<PriceEventResponse>() {
        @Override
        public PriceEventResponse createFromParcel(Parcel source) {
            return new PriceEventResponse(source);
        }

        @Override
        public PriceEventResponse[] newArray(int size) {
            return new PriceEventResponse[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the symbol, ask and bid; the currency, time and step are left out.
        return "Symbol = " + getOffersymb() + " ask = " + getAsk() + " bid = " + getBid();
    }
}
