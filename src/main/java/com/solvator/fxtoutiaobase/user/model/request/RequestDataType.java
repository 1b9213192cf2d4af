/*
 * Base request body for the request types in this package, holding a user ID, an origin code and a
 * request type, and carried through Android parcels via Parcelable. The public constructor derives
 * the origin code from the app version; the parcel constructor restores the three fields.
 */
package com.solvator.fxtoutiaobase.user.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.util.VersionUtil;

public class RequestDataType implements Parcelable {
    private String UserID = "00000";
    private int From = 3;
    private int RequestType;

    public RequestDataType() {
        // Prefixes 3 to the version name, so version 215 gives 3215; a name with non-digits such
        // as 2.1.5 makes Integer.valueOf throw NumberFormatException.
        From = Integer.valueOf("3" + VersionUtil.getVersionName(BaseCore.helper().getApp()));
        UserID = "00000";
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String value) {
        this.UserID = value;
    }

    public int getFrom() {
        return this.From;
    }

    public void setFrom(int value) {
        this.From = value;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    public static final Creator<RequestDataType> CREATOR = new Creator<RequestDataType>() {
        @Override
        public RequestDataType createFromParcel(Parcel in) {
            return new RequestDataType(in);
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
        dest.writeString(UserID);
        dest.writeInt(From);
        dest.writeInt(RequestType);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected RequestDataType(Parcel in) {
        UserID = in.readString();
        From = in.readInt();
        RequestType = in.readInt();
    }
}
