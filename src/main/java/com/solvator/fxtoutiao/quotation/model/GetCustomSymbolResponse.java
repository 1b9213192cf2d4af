/*
 * Holds a user's custom symbol set as returned, with broker, user and account identifiers, plus
 * fields kept only on the device. The symbols appear both as the strings SymbIDs and Symbs and as
 * the list customSymbols. No code here keeps them in step, so whoever fills one must also fill the
 * other.
 */
package com.solvator.fxtoutiao.quotation.model;

import java.util.List;

public class GetCustomSymbolResponse {

    private String SymbIDs;
    private String Symbs;
    private String id;
    /**
     * BrokerID is a primitive int, so it reads 0 when never set.
     */
    private int BrokerID;
    private String UserID;
    /**
     * Dates are kept as raw strings; nothing here parses them.
     */
    private String CreatedDate;
    private String UpdateDate;
    private String MT4Account;
    private String ManagerAccount;

    /**
     * 本地参数，是否为待上传数据
     */
    private boolean isUpLoad;

    /**
     * 创建的品种集合
     */
    private List<String> customSymbols;

    public String getSymbs() {
        return Symbs;
    }

    public void setSymbs(String Symbs) {
        this.Symbs = Symbs;
    }

    public String getSymbIDs() {
        return SymbIDs;
    }

    public void setSymbIDs(String SymbIDs) {
        this.SymbIDs = SymbIDs;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show in this object; it is
     * null until set.
     */
    public List<String> getCustomSymbols() {
        return customSymbols;
    }

    public void setCustomSymbols(List<String> customSymbols) {
        this.customSymbols = customSymbols;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBrokerID() {
        return BrokerID;
    }

    public void setBrokerID(int BrokerID) {
        this.BrokerID = BrokerID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getMT4Account() {
        return MT4Account;
    }

    public void setMT4Account(String MT4Account) {
        this.MT4Account = MT4Account;
    }

    public String getManagerAccount() {
        return ManagerAccount;
    }

    public void setManagerAccount(String ManagerAccount) {
        this.ManagerAccount = ManagerAccount;
    }

    /**
     * Reads false until setUpLoad is called.
     */
    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }
}
