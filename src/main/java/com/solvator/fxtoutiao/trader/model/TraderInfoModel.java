/*
 * Stores whether the current user follows or watches a trader, with two counts, and moves these
 * values across Android components as a Parcelable. Parcel has no boolean write here, so each flag
 * is written as the int 1 or 0 and read back by comparing with 1. The write and read methods must
 * keep the same order: two flag ints, then AttentionCount, then FansCount.
 */
package com.solvator.fxtoutiao.trader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TraderInfoModel implements Parcelable {
    private boolean IsFollowed;
    private boolean IsAttentioned;
    private int AttentionCount;
    private int FansCount;

    public TraderInfoModel() {
    }

    /**
     * Private, so the only way in from a Parcel is CREATOR; any stored int other than 1, such as
     * 2, reads back as false.
     */
    private TraderInfoModel(Parcel in) {
        IsFollowed = in.readInt() == 1;
        IsAttentioned = in.readInt() == 1;
        AttentionCount = in.readInt();
        FansCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes true as 1 and false as 0, matching the == 1 test in the constructor.
        dest.writeInt(IsFollowed ? 1 : 0);
        dest.writeInt(IsAttentioned ? 1 : 0);
        dest.writeInt(AttentionCount);
        dest.writeInt(FansCount);
    }

    public boolean isFollowed() {
        return IsFollowed;
    }

    /**
     * The setter carries an Is prefix that the getter isFollowed lacks; code that expects matching
     * bean property names will see two different names.
     */
    public void setIsFollowed(boolean followed) {
        IsFollowed = followed;
    }

    public boolean isAttentioned() {
        return IsAttentioned;
    }

    public void setIsAttentioned(boolean attentioned) {
        IsAttentioned = attentioned;
    }

    public int getAttentionCount() {
        return AttentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        AttentionCount = attentionCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int fansCount) {
        FansCount = fansCount;
    }

    public static final Creator<TraderInfoModel> CREATOR = new Creator<TraderInfoModel>() {
        @Override
        public TraderInfoModel createFromParcel(Parcel source) {
            return new TraderInfoModel(source);
        }

        @Override
        public TraderInfoModel[] newArray(int size) {
            return new TraderInfoModel[size];
        }
    };
}
