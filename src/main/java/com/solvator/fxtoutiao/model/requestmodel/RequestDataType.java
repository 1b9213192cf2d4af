/*
 * Holds the fields that every request body shares: the user ID, a From code built from the app
 * version, and a request type. The default constructor fills them from the logged-in user and the
 * installed version. The Parcel methods let the object travel between Android components, and they
 * need the write order and the read order to match.
 */
package com.solvator.fxtoutiao.model.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvator.fxtoutiao.ToutiaoApplication;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.util.VersionUtil;

/**
 * 请求数据公共类
 */
public class RequestDataType implements Parcelable {

    /**
     * Stays "00000" when no user model is available at construction time.
     */
    private String UserID;
    private int From;
    private int RequestType;

    public RequestDataType() {
        // This placeholder is kept only when UserManager has no user model.
        UserID = "00000";
        From = 3;

        //请求头,3代表头条app,后接版本号
        From = Integer.valueOf("3" +  VersionUtil.getVersionName(ToutiaoApplication.getApplicationInstance()));
        UserModel model = UserManager.getInstance().getUserModel();

        // A null model keeps the placeholder ID set above.
        if (model != null) {
            UserID = String.valueOf(model.getId());
        }
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getFrom() {
        return From;
    }

    public void setFrom(int From) {
        this.From = From;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so the user and version lookups
     * in the default constructor are not run again.
     */
    public static final Creator<RequestDataType> CREATOR = new Creator<RequestDataType>() {
        @Override
        public RequestDataType createFromParcel(Parcel source) {
            return new RequestDataType(source);
        }

        @Override
        public RequestDataType[] newArray(int size) {
            return new RequestDataType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (string, int, int) must match the read order in the Parcel
        // constructor, or the fields are read back mixed up.
        dest.writeString(this.UserID);
        dest.writeInt(this.From);
        dest.writeInt(this.RequestType);
    }

    protected RequestDataType(Parcel in) {
        this.UserID = in.readString();
        this.From = in.readInt();
        this.RequestType = in.readInt();
    }
}
