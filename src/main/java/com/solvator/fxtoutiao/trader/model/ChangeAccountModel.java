/*
 * Holds one trading account's record as plain fields, each with a getter and setter, and lets
 * Android components pass it between them through a Parcel. The protected constructor reads the
 * fields back in exactly the order that writeToParcel writes them. CREATOR is the entry point the
 * platform calls to rebuild single instances or arrays from that stream. toString renders the
 * whole object as JSON text with Gson, which makes a logged instance show its full state.
 */
package com.solvator.fxtoutiao.trader.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The only declared constructor takes a Parcel, so Java adds no no-argument constructor. Direct
 * construction is therefore open only to code in this package or to subclasses, and only from a
 * Parcel.
 */
public class ChangeAccountModel implements Parcelable {

    /**
     * Declared first but written and read last in the parcel. Its position in writeToParcel and
     * the Parcel constructor is what must stay matched, not its place among the fields.
     */
    private String BrokerName;
    private int AuditStatus;
    private int IsPublish;

    public int getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    private int UserType;

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    private int BrokerId;

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int BrokerId) {
        this.BrokerId = BrokerId;
    }

    private int FollowParameter;

    public int getFollowParameter() {
        return FollowParameter;
    }

    public void setFollowParameter(int FollowParameter) {
        this.FollowParameter = FollowParameter;
    }

    private int CreateType;

    public int getCreateType() {
        return CreateType;
    }

    public void setCreateType(int CreateType) {
        this.CreateType = CreateType;
    }

    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }


    private int AccountIndex;

    public int getAccountIndex() {
        return AccountIndex;
    }

    public void setAccountIndex(int AccountIndex) {
        this.AccountIndex = AccountIndex;
    }

    private String AccountIndexPad;

    public String getAccountIndexPad() {
        return AccountIndexPad;
    }

    public void setAccountIndexPad(String AccountIndexPad) {
        this.AccountIndexPad = AccountIndexPad;
    }

    private int AccountStatus;

    public int getAccountStatus() {
        return AccountStatus;
    }

    public void setAccountStatus(int AccountStatus) {
        this.AccountStatus = AccountStatus;
    }

    private String Alias;

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String Alias) {
        this.Alias = Alias;
    }


    private int IsActive;

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int IsActive) {
        this.IsActive = IsActive;
    }

    private String CreateTime;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }


    /**
     * Parcel has no boolean slot here, so this travels as one byte: 1 for true, 0 for false.
     */
    private boolean FollowEnable;

    public boolean isFollowEnable() {
        return FollowEnable;
    }

    public void setFollowEnable(boolean FollowEnable) {
        this.FollowEnable = FollowEnable;
    }

    private String MT4Account;

    public String getMT4Account() {
        return MT4Account;
    }

    public void setMT4Account(String MT4Account) {
        this.MT4Account = MT4Account;
    }

    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    private String StrategyDescription;

    public String getStrategyDescription() {
        return StrategyDescription;
    }

    public void setStrategyDescription(String StrategyDescription) {
        this.StrategyDescription = StrategyDescription;
    }

    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }


    private int MoneyType;

    public int getMoneyType() {
        return MoneyType;
    }

    public void setMoneyType(int MoneyType) {
        this.MoneyType = MoneyType;
    }

    private String ManagerAccount;

    public String getManagerAccount() {
        return ManagerAccount;
    }

    public void setManagerAccount(String ManagerAccount) {
        this.ManagerAccount = ManagerAccount;
    }

    private int AccountType;

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int AccountType) {
        this.AccountType = AccountType;
    }

    private int IsFollow;

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int IsFollow) {
        this.IsFollow = IsFollow;
    }

    /**
     * Gson serializes every non-transient field under its Java field name. For example, an account
     * with Id 5 produces text containing "Id":5. Under Gson's default settings, string fields that
     * are null are left out. A new Gson instance is built on every call.
     */
    @Override

    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * A Parcel stores values by position only, with no names attached, so every read here must
     * follow the write sequence one for one. Adding, dropping or reordering a field on only one
     * side shifts every later read. For instance, swapping the first two readInt calls would
     * silently exchange UserType and BrokerId.
     */
    protected ChangeAccountModel(Parcel in) {
        UserType = in.readInt();
        BrokerId = in.readInt();
        FollowParameter = in.readInt();
        CreateType = in.readInt();
        UserId = in.readInt();
        AccountIndex = in.readInt();
        IsPublish = in.readInt();
        AccountIndexPad = in.readString();
        AccountStatus = in.readInt();
        Alias = in.readString();
        IsActive = in.readInt();
        CreateTime = in.readString();
        // Any nonzero byte reads back as true, which mirrors the 1 or 0 written in writeToParcel.
        FollowEnable = in.readByte() != 0;
        MT4Account = in.readString();
        Id = in.readInt();
        StrategyDescription = in.readString();
        Remark = in.readString();
        MoneyType = in.readInt();
        ManagerAccount = in.readString();
        AccountType = in.readInt();
        AuditStatus = in.readInt();
        IsFollow = in.readInt();
        // Last value on both sides. A newly added field is simplest to append after this line here
        // and after the matching writeString.
        BrokerName = in.readString();
    }

    /**
     * The flags argument is never consulted. String fields that are null are written as null
     * markers and come back as null from readString, so null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(UserType);
        dest.writeInt(BrokerId);
        dest.writeInt(FollowParameter);
        dest.writeInt(CreateType);
        dest.writeInt(UserId);
        dest.writeInt(AccountIndex);
        dest.writeInt(IsPublish);
        dest.writeString(AccountIndexPad);
        dest.writeInt(AccountStatus);
        dest.writeString(Alias);
        dest.writeInt(IsActive);
        dest.writeString(CreateTime);
        // Encodes the boolean as 1 or 0, matching the nonzero test in the Parcel constructor.
        dest.writeByte((byte) (FollowEnable ? 1 : 0));
        dest.writeString(MT4Account);
        dest.writeInt(Id);
        dest.writeString(StrategyDescription);
        dest.writeString(Remark);
        dest.writeInt(MoneyType);
        dest.writeString(ManagerAccount);
        dest.writeInt(AccountType);
        dest.writeInt(AuditStatus);
        dest.writeInt(IsFollow);
        dest.writeString(BrokerName);
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name when unparcelling. Without it, reading
     * the object back out of a Bundle or Intent fails at runtime.
     */
    public static final Creator<ChangeAccountModel> CREATOR = new Creator<ChangeAccountModel>() {
        @Override
        public ChangeAccountModel createFromParcel(Parcel in) {
            return new ChangeAccountModel(in);
        }

        // The platform calls this to allocate typed arrays, for example when reading a parcelled
        // array of accounts. Every slot starts as null until it is filled.
        @Override
        public ChangeAccountModel[] newArray(int size) {
            return new ChangeAccountModel[size];
        }
    };

    public String getBrokerName() {
        return BrokerName;
    }

    public void setBrokerName(String brokerName) {
        BrokerName = brokerName;
    }
}
