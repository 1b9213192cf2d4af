/*
 * Holds one selectable photo, keyed by its path, with a checked flag and a long time tag, and
 * carries it across Android Parcels. Equality and hashing look only at originalPath, so two
 * instances with the same path but a different check state or time tag count as the same entry in
 * sets and maps.
 */
package com.solvator.fxtoutiao.widget.photoselector.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PhotoModel implements Parcelable {

    private long timeTag;

    private String originalPath;
    private boolean isChecked;

    public PhotoModel() {}

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public PhotoModel(String originalPath, boolean isChecked) {
        this.originalPath = originalPath;
        this.isChecked = isChecked;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the path alone; a null path contributes 0, giving 31 * 1 + 0 = 31.
        result = prime * result + ((originalPath == null) ? 0 : originalPath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PhotoModel))
            return false;

        PhotoModel model = (PhotoModel) obj;
        // Paths are compared with TextUtils.equals whenever this path is non-empty or the other
        // one is empty. If this path is empty while the other is not, the result is false without
        // comparing.
        if (!TextUtils.isEmpty(originalPath) || TextUtils.isEmpty(model.originalPath)) {
            return TextUtils.equals(originalPath, model.originalPath);
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (path, checked byte, time tag) must match the read order in the
        // Parcel constructor, or values are read into the wrong fields.
        dest.writeString(this.originalPath);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeTag);
    }

    protected PhotoModel(Parcel in) {
        this.originalPath = in.readString();
        // The flag travels as a byte, so any non-zero byte reads back as true.
        this.isChecked = in.readByte() != 0;
        this.timeTag = in.readLong();
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel source) {
            return new PhotoModel(source);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
