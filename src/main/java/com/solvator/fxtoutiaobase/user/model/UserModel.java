/*
 * Holds one user's profile as a mutable object that Gson fills from JSON and that Android passes
 * between components as a Parcel. Each annotated field accepts a lower-camel or a capitalized key,
 * so responses in either casing fill the same field. writeToParcel and the Parcel constructor walk
 * the fields in one fixed sequence, and CREATOR hands that constructor to the framework. The
 * nested AccountInfo uses the same scheme for the linked account and is embedded inside the outer
 * parcel. Apart from these two paths the class is plain getters and setters with no validation, so
 * every value, including a null string, is stored as given.
 */
package com.solvator.fxtoutiaobase.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户资料模型
 */

public class UserModel implements Parcelable {

    /**
     * Gson reads either "id" or "Id" into this field and writes only "id" when serializing; the
     * same rule holds for every annotated field below. A key missing from the JSON leaves the Java
     * default: 0 for ints, false for booleans, null for strings and for accountInfo.
     */
    @SerializedName(value = "id", alternate = "Id")
    private int id;//用户id

    /**
     * With no annotation, Gson's default naming matches only the key "bloodGroup", so a
     * capitalized "BloodGroup" is ignored and the field stays 0; it still travels through the
     * Parcel.
     */
    private int bloodGroup;

    /**
     * Kept as the raw string from the response; nothing here parses or checks its format.
     */
    @SerializedName(value = "birthday", alternate = "Birthday")
    private String birthday;//生日

    @SerializedName(value = "userName", alternate = "UserName")
    private String userName;//用户名

    @SerializedName(value = "accountEmail", alternate = "AccountEmail")
    private String accountEmail;//邮箱

    /**
     * Gson goes by the field name, not the accessors isEmailVerified and setEmailVerified, so the
     * JSON key must be "isEmailVerified" or "IsEmailVerified"; a plain "emailVerified" key would
     * leave it false.
     */
    @SerializedName(value = "isEmailVerified", alternate = "IsEmailVerified")
    private boolean isEmailVerified;//邮箱是否验证

    @SerializedName(value = "accountMobile", alternate = "AccountMobile")
    private String accountMobile;//手机号

    @SerializedName(value = "isMobileVerified", alternate = "IsMobileVerified")
    private boolean isMobileVerified;//手机号是否验证

    @SerializedName(value = "nickName", alternate = "NickName")
    private String nickName;//昵称

    @SerializedName(value = "gender", alternate = "Gender")
    private int gender;//性别

    @SerializedName(value = "accountRole", alternate = "AccountRole")
    private int accountRole;

    @SerializedName(value = "realName", alternate = "RealName")
    private String realName;//真实名称

    @SerializedName(value = "address", alternate = "Address")
    private String address;//地址

    @SerializedName(value = "bankName", alternate = "BankName")
    private String bankName;//银行名称

    @SerializedName(value = "bankAccount", alternate = "BankAccount")
    private String bankAccount;//银行账号

    @SerializedName(value = "bankAddress", alternate = "BankAddress")
    private String bankAddress;//银行地址

    @SerializedName(value = "idNO", alternate = "IdNO")
    private String idNO;//ID证件号码

    @SerializedName(value = "idType", alternate = "IdType")
    private int idType;//ID证件类型

    @SerializedName(value = "introduction", alternate = "Introduction")
    private String introduction;//交易介绍

    @SerializedName(value = "userType", alternate = "UserType")
    private int userType;

    @SerializedName(value = "type", alternate = "Type")
    private int type;

    @SerializedName(value = "createType", alternate = "CreateType")
    private int createType;

    @SerializedName(value = "createTime", alternate = "CreateTime")
    private String createTime;//创建时间

    @SerializedName(value = "remark", alternate = "Remark")
    private String remark;

    /**
     * Null when the response has no such object; the parcel code below carries that null through
     * rather than failing on it.
     */
    @SerializedName(value = "accountInfo", alternate = "AccountInfo")
    private AccountInfo accountInfo;//分身用户信息

    @SerializedName(value = "strategyDescription", alternate = "StrategyDescription")
    private String strategyDescription;//交易策略说明

    @SerializedName(value = "certifications", alternate = "Certifications")
    private String certifications;//认证说明

    @SerializedName(value = "certLayout", alternate = "CertLayout")
    private int certLayout;

    @SerializedName(value = "avatar", alternate = "Avatar")
    private String avatar;//用户头像

    @SerializedName(value = "enableMemberApply", alternate = "EnableMemberApply")
    private boolean enableMemberApply;

    @SerializedName(value = "mid", alternate = "Mid")
    private int mid;

    @SerializedName(value = "followedCount", alternate = "FollowedCount")
    private int followedCount;

    @SerializedName(value = "followerCount", alternate = "FollowerCount")
    private int followerCount;

    /**
     * Unannotated, so only the exact key "token" fills it. It is written into the Parcel like the
     * other fields, so whatever receives the parcel receives the token too.
     */
    private String token;

    /**
     * Leaves every field at its default; Gson can create an instance through it and then set
     * fields directly by reflection.
     */
    public UserModel(){

    }

    public int getIdType() {
        return this.idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    /**
     * Writes the same idType field as setIdType, so either spelling has the same effect and
     * getIdType reads the result back.
     */
    public void setIDType(int idType) {
        this.idType = idType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(int bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public boolean isEmailVerified() {
        return this.isEmailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    public String getAccountMobile() {
        return accountMobile;
    }

    public void setAccountMobile(String accountMobile) {
        this.accountMobile = accountMobile;
    }

    public boolean isMobileVerified() {
        return this.isMobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAccountRole() {
        return accountRole;
    }

    public void setAccountRole(int accountRole) {
        this.accountRole = accountRole;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getIdNO() {
        return idNO;
    }

    /**
     * Returns the same idNO field as getIdNO; likewise setIDNO and setIdNO below both write that
     * one field.
     */
    public String getIDNO() {
        return idNO;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public void setIDNO(String idNO) {
        this.idNO = idNO;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getStrategyDescription() {
        return strategyDescription;
    }

    public void setStrategyDescription(String strategyDescription) {
        this.strategyDescription = strategyDescription;
    }

    public String getCertifications() {
        return certifications;
    }

    public void setCertifications(String certifications) {
        this.certifications = certifications;
    }

    public int getCertLayout() {
        return certLayout;
    }

    public void setCertLayout(int certLayout) {
        this.certLayout = certLayout;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isEnableMemberApply() {
        return enableMemberApply;
    }

    public void setEnableMemberApply(boolean enableMemberApply) {
        this.enableMemberApply = enableMemberApply;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Declared among the methods, but field position has no effect on Gson or on the Parcel, whose
     * order is fixed by writeToParcel. Unannotated, so only the key "attentionTime" fills it.
     */
    private String attentionTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * Filled from "isAttention" or "IsAttention"; its setter is named setIsAttention, while the
     * getter is isAttention.
     */
    @SerializedName(value = "isAttention", alternate = "IsAttention")
    private boolean isAttention;

    public boolean isAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean attention) {
        isAttention = attention;
    }

    public String getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(String attentionTime) {
        this.attentionTime = attentionTime;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor; AccountInfo returns zero for
        // the same reason.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes here is the wire format: the Parcel constructor must read the
        // same 36 values with the same types in the same order. Adding a field means adding it at
        // the same position in both. Swapping gender and accountRole in only one of them would put
        // each value into the other field, and reading a string where an int was written misaligns
        // every later read.
        dest.writeInt(this.id);
        dest.writeInt(this.bloodGroup);
        dest.writeString(this.birthday);
        dest.writeString(this.userName);
        dest.writeString(this.accountEmail);
        // A boolean is sent as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.isEmailVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.accountMobile);
        dest.writeByte(this.isMobileVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeInt(this.accountRole);
        dest.writeString(this.realName);
        dest.writeString(this.address);
        dest.writeString(this.bankName);
        dest.writeString(this.bankAccount);
        dest.writeString(this.bankAddress);
        dest.writeString(this.idNO);
        dest.writeInt(this.idType);
        dest.writeString(this.introduction);
        dest.writeInt(this.userType);
        dest.writeInt(this.type);
        dest.writeInt(this.createType);
        dest.writeString(this.createTime);
        dest.writeString(this.remark);
        // writeParcelable records the class name before the nested fields, or a null marker when
        // accountInfo is null, so the reader can rebuild the right type or get null back. It also
        // passes flags down to AccountInfo.writeToParcel.
        dest.writeParcelable(this.accountInfo, flags);
        dest.writeString(this.strategyDescription);
        dest.writeString(this.certifications);
        dest.writeInt(this.certLayout);
        dest.writeString(this.avatar);
        dest.writeByte(this.enableMemberApply ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mid);
        dest.writeInt(this.followedCount);
        dest.writeInt(this.followerCount);
        // token, isAttention and attentionTime come last. A new field appended after them must
        // also be read after attentionTime in the constructor.
        dest.writeString(this.token);
        dest.writeByte(this.isAttention ? (byte) 1 : (byte) 0);
        dest.writeString(this.attentionTime);
    }

    /**
     * Runs on the receiving side through CREATOR, starting where this object's data begins in the
     * Parcel. Each read mirrors one write in writeToParcel, so the two methods change together.
     */
    protected UserModel(Parcel in) {
        this.id = in.readInt();
        this.bloodGroup = in.readInt();
        this.birthday = in.readString();
        this.userName = in.readString();
        this.accountEmail = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written for each boolean.
        this.isEmailVerified = in.readByte() != 0;
        this.accountMobile = in.readString();
        this.isMobileVerified = in.readByte() != 0;
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.accountRole = in.readInt();
        this.realName = in.readString();
        this.address = in.readString();
        this.bankName = in.readString();
        this.bankAccount = in.readString();
        this.bankAddress = in.readString();
        this.idNO = in.readString();
        this.idType = in.readInt();
        this.introduction = in.readString();
        this.userType = in.readInt();
        this.type = in.readInt();
        this.createType = in.readInt();
        this.createTime = in.readString();
        this.remark = in.readString();
        // The class loader of AccountInfo lets readParcelable resolve the class name written
        // earlier and find AccountInfo.CREATOR; a null marker yields null here.
        this.accountInfo = in.readParcelable(AccountInfo.class.getClassLoader());
        this.strategyDescription = in.readString();
        this.certifications = in.readString();
        this.certLayout = in.readInt();
        this.avatar = in.readString();
        this.enableMemberApply = in.readByte() != 0;
        this.mid = in.readInt();
        this.followedCount = in.readInt();
        this.followerCount = in.readInt();
        this.token = in.readString();
        this.isAttention = in.readByte() != 0;
        this.attentionTime = in.readString();
    }

    /**
     * The framework looks for a public static field named CREATOR to rebuild UserModel objects;
     * createFromParcel simply delegates to the protected Parcel constructor.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, for example size
            // 3 gives three nulls; the framework fills it when reading typed arrays.
            return new UserModel[size];
        }
    };

    /**
     * Holds the account linked to a profile, using the same Gson keys and Parcel scheme as the
     * outer class. It is static, so it keeps no reference to a UserModel, and Gson or its own
     * CREATOR can create it on its own.
     */
    public static class AccountInfo implements Parcelable {

        /**
         * Accepts three keys, "id", "Id" and "ID"; if a response carries more than one, Gson keeps
         * whichever it reads last.
         */
        @SerializedName(value = "id", alternate = {"Id", "ID"})
        private int id;//一般账号ID（分身ID）

        /**
         * Separate from id above; nothing here checks that it agrees with the outer UserModel id.
         */
        @SerializedName(value = "userId", alternate = "UserId")
        private int userId;//专家id

        /**
         * Reachable through two accessor spellings, getMt4Account and getMT4Account, with two
         * matching setters; all of them use this one field.
         */
        @SerializedName(value = "mt4Account", alternate = "Mt4Account")
        private String mt4Account;//MT4账号

        @SerializedName(value = "brokerId", alternate = "BrokerId")
        private int brokerId;//券商ID

        @SerializedName(value = "accountType", alternate = "AccountType")
        private int accountType;//账号类型

        @SerializedName(value = "remark", alternate = "Remark")
        private String remark;//备注

        /**
         * Stored as an int; getAccountIndexPad below gives its string form.
         */
        @SerializedName(value = "accountIndex", alternate = "AccountIndex")
        private int accountIndex;//账号内部分身编号

        @SerializedName(value = "userType", alternate = "UserType")
        private int userType;//用户类型

        /**
         * Separate from UserModel.strategyDescription; setting one does not change the other.
         */
        @SerializedName(value = "strategyDescription", alternate = "StrategyDescription")
        private String strategyDescription;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getMt4Account() {
            return mt4Account;
        }

        public String getMT4Account() {
            return mt4Account;
        }

        public void setMt4Account(String mt4Account) {
            this.mt4Account = mt4Account;
        }

        public void setMT4Account(String mt4Account) {
            this.mt4Account = mt4Account;
        }

        public int getBrokerId() {
            return brokerId;
        }

        public void setBrokerId(int brokerId) {
            this.brokerId = brokerId;
        }

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getAccountIndex() {
            return accountIndex;
        }

        public void setAccountIndex(int accountIndex) {
            this.accountIndex = accountIndex;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getStrategyDescription() {
            return strategyDescription;
        }

        public void setStrategyDescription(String strategyDescription) {
            this.strategyDescription = strategyDescription;
        }

        public String getAccountIndexPad() {
            // Uses String.valueOf on the int, so 7 gives "7", 0 gives "0" and -2 gives "-2"; no
            // padding or fixed width is applied.
            return String.valueOf(getAccountIndex());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine values whose order must match the Parcel constructor below. Because this runs
            // inside the outer writeParcelable, a mismatch here also misaligns every UserModel
            // field written after accountInfo.
            dest.writeInt(this.id);
            dest.writeInt(this.userId);
            dest.writeString(this.mt4Account);
            dest.writeInt(this.brokerId);
            dest.writeInt(this.accountType);
            dest.writeString(this.remark);
            dest.writeInt(this.accountIndex);
            dest.writeInt(this.userType);
            dest.writeString(this.strategyDescription);
        }

        /**
         * Leaves all fields at their defaults; Gson and other callers can create an instance with
         * it and then fill it.
         */
        public AccountInfo() {
        }

        /**
         * Reads the nine values back in the same order and with the same types as writeToParcel
         * wrote them.
         */
        protected AccountInfo(Parcel in) {
            this.id = in.readInt();
            this.userId = in.readInt();
            this.mt4Account = in.readString();
            this.brokerId = in.readInt();
            this.accountType = in.readInt();
            this.remark = in.readString();
            this.accountIndex = in.readInt();
            this.userType = in.readInt();
            this.strategyDescription = in.readString();
        }

        /**
         * This is the CREATOR that readParcelable in the UserModel Parcel constructor finds
         * through the AccountInfo class loader.
         */
        public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
            @Override
            public AccountInfo createFromParcel(Parcel source) {
                return new AccountInfo(source);
            }

            @Override
            public AccountInfo[] newArray(int size) {
                return new AccountInfo[size];
            }
        };
    }
}
