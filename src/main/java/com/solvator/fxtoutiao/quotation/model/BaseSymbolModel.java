/*
 * Holds the common state of a trading symbol (a display name, a key name and two selection flags)
 * and lets it pass between Android components as a Parcelable. Equality rests only on
 * brokeIdSymbolName, so two instances with the same key but different names or flags are equal.
 * The Parcel constructor and writeToParcel must keep the same field order, and subclasses write
 * their own fields after these.
 */
package com.solvator.fxtoutiao.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品种基础类
 */
public class BaseSymbolModel implements Parcelable {
    /**
     * 中文名称
     */
    protected String chineseName;
    /**
     * Key that equals compares; when it is null, the instance is unequal to every object except
     * itself.
     */
    protected String brokeIdSymbolName;

    /**
     * 是否被选中过
     */
    protected boolean isSelected = true;
    /**
     * 是否被用户选中
     */
    protected boolean isUserSelected = false;

    public BaseSymbolModel() {
    }

    /**
     * Reads in the order writeToParcel writes: name, the two flags as bytes (any nonzero byte is
     * true), then the key.
     */
    protected BaseSymbolModel(Parcel in) {
        chineseName = in.readString();
        isSelected = in.readByte() != 0;
        isUserSelected = in.readByte() != 0;
        brokeIdSymbolName = in.readString();
    }


    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isUserSelected() {
        return isUserSelected;
    }

    public void setUserSelected(boolean userSelected) {
        isUserSelected = userSelected;
    }

    public String getBrokeIdSymbolName() {
        return brokeIdSymbolName;
    }

    public void setBrokeIdSymbolName(String brokeIdSymbolName) {
        this.brokeIdSymbolName = brokeIdSymbolName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseSymbolModel)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // A null key on either side gives false, even when both keys are null.
        if (brokeIdSymbolName == null || ((BaseSymbolModel) o).getBrokeIdSymbolName() == null) {
            return false;
        }
        return getBrokeIdSymbolName().equals(((BaseSymbolModel) o).getBrokeIdSymbolName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chineseName);
        // Each flag takes one byte, 1 for true and 0 for false.
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(isUserSelected ? (byte) 1 : (byte) 0);
        dest.writeString(brokeIdSymbolName);
    }

    /**
     * Builds a plain BaseSymbolModel that reads only the base fields; a subclass needs its own
     * CREATOR to read its extra fields.
     */
    public static final Parcelable.Creator<BaseSymbolModel> CREATOR = new Parcelable.Creator<BaseSymbolModel>() {
        @Override
        public BaseSymbolModel createFromParcel(Parcel source) {
            return new BaseSymbolModel(source);
        }

        @Override
        public BaseSymbolModel[] newArray(int size) {
            return new BaseSymbolModel[size];
        }
    };
}
