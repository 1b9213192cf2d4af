/*
 * Holds one express-news item and can be passed between Android components through a Parcel.
 * writeToParcel and the Parcel constructor must read and write the fields in exactly the same
 * order, and CREATOR is what rebuilds instances from a Parcel. It implements MultiItemEntity, so
 * getItemType picks the list view type from IsEcoIndicator.
 */
package com.solvator.fxtoutiao.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FirewireNewsModel implements Parcelable,MultiItemEntity {

    private int ID;
    private String NewsId;
    private String UpdateTime;
    private String FirstPubTime;
    /**
     * IsEcoIndicator decides the view type: true gives TYPE_ALL and false gives TYPE_SIMPLE.
     */
    private boolean IsEcoIndicator;
    private String Title;
    private boolean IsTop;
    private String GoodType;
    /**
     * Prev, Pred and Curr are doubles, so a missing value reads as 0.0 and cannot be told apart
     * from a real zero.
     */
    private double Prev;
    private double Pred;
    private double Curr;
    private String KeyWords;
    /**
     * An int with no range checked here.
     */
    private int StarLevel;
    private String Nation;
    private String Details;
    private boolean IsPush;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String NewsId) {
        this.NewsId = NewsId;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getFirstPubTime() {
        return FirstPubTime;
    }

    public void setFirstPubTime(String FirstPubTime) {
        this.FirstPubTime = FirstPubTime;
    }

    public boolean isIsEcoIndicator() {
        return IsEcoIndicator;
    }

    public void setIsEcoIndicator(boolean IsEcoIndicator) {
        this.IsEcoIndicator = IsEcoIndicator;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public String getGoodType() {
        return GoodType;
    }

    public void setGoodType(String GoodType) {
        this.GoodType = GoodType;
    }

    public double getPrev() {
        return Prev;
    }

    public void setPrev(double Prev) {
        this.Prev = Prev;
    }

    public double getPred() {
        return Pred;
    }

    public void setPred(double Pred) {
        this.Pred = Pred;
    }

    public double getCurr() {
        return Curr;
    }

    public void setCurr(double Curr) {
        this.Curr = Curr;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String KeyWords) {
        this.KeyWords = KeyWords;
    }

    public int getStarLevel() {
        return StarLevel;
    }

    public void setStarLevel(int StarLevel) {
        this.StarLevel = StarLevel;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String Nation) {
        this.Nation = Nation;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String Details) {
        this.Details = Details;
    }

    public boolean isIsPush() {
        return IsPush;
    }

    public void setIsPush(boolean IsPush) {
        this.IsPush = IsPush;
    }

    @Override
    public String toString() {
        return "FirewireNewsModel{" +
                "ID=" + ID +
                ", NewsId='" + NewsId + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", FirstPubTime='" + FirstPubTime + '\'' +
                ", IsEcoIndicator=" + IsEcoIndicator +
                ", Title='" + Title + '\'' +
                ", IsTop=" + IsTop +
                ", GoodType='" + GoodType + '\'' +
                ", Prev=" + Prev +
                ", Pred=" + Pred +
                ", Curr=" + Curr +
                ", KeyWords='" + KeyWords + '\'' +
                ", StarLevel=" + StarLevel +
                ", Nation='" + Nation + '\'' +
                ", Details='" + Details + '\'' +
                ", IsPush=" + IsPush +
                '}';
    }

    /**
     * Returning 0 means no special objects such as file descriptors are declared in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.NewsId);
        dest.writeString(this.UpdateTime);
        dest.writeString(this.FirstPubTime);
        dest.writeByte(this.IsEcoIndicator ? (byte) 1 : (byte) 0);
        dest.writeString(this.Title);
        dest.writeByte(this.IsTop ? (byte) 1 : (byte) 0);
        dest.writeString(this.GoodType);
        dest.writeDouble(this.Prev);
        dest.writeDouble(this.Pred);
        dest.writeDouble(this.Curr);
        dest.writeString(this.KeyWords);
        dest.writeInt(this.StarLevel);
        dest.writeString(this.Nation);
        dest.writeString(this.Details);
        dest.writeByte(this.IsPush ? (byte) 1 : (byte) 0);
    }

    public FirewireNewsModel() {
    }

    /**
     * Sets only Title; every other field keeps its default: null, 0, 0.0 or false.
     */
    public FirewireNewsModel(String title) {
        Title = title;
    }

    /**
     * Reads fields back in write order; a byte is true when it is nonzero, so a written 1 becomes
     * true and a written 0 becomes false.
     */
    protected FirewireNewsModel(Parcel in) {
        this.ID = in.readInt();
        this.NewsId = in.readString();
        this.UpdateTime = in.readString();
        this.FirstPubTime = in.readString();
        this.IsEcoIndicator = in.readByte() != 0;
        this.Title = in.readString();
        this.IsTop = in.readByte() != 0;
        this.GoodType = in.readString();
        this.Prev = in.readDouble();
        this.Pred = in.readDouble();
        this.Curr = in.readDouble();
        this.KeyWords = in.readString();
        this.StarLevel = in.readInt();
        this.Nation = in.readString();
        this.Details = in.readString();
        this.IsPush = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single items and to allocate typed arrays when unparcelling.
     */
    public static final Creator<FirewireNewsModel> CREATOR = new Creator<FirewireNewsModel>() {
        @Override
        public FirewireNewsModel createFromParcel(Parcel source) {
            return new FirewireNewsModel(source);
        }

        @Override
        public FirewireNewsModel[] newArray(int size) {
            return new FirewireNewsModel[size];
        }
    };

    public static final int TYPE_ALL=0;

    public static final int TYPE_SIMPLE=1;

    /**
     * For example, IsEcoIndicator true returns TYPE_ALL (0), and false returns TYPE_SIMPLE (1).
     */
    @Override
    public int getItemType() {
        return !isIsEcoIndicator()?TYPE_SIMPLE:TYPE_ALL;
    }
}
