/*
 * Models a page of symbols for one broker: the outer object pairs a BrokerID with a list of
 * SymboListBean entries. Each entry describes one symbol as that broker lists it, with ids, names,
 * sizes and timestamps. Every member is a plain field with a getter and setter, and there is no
 * checking, copying or derived value. A value therefore reads exactly as it was set, and
 * primitives read 0 until set.
 */
package com.solvator.fxtoutiao.quotation.model;

import java.util.List;

public class GetSymbolPageListResponse {

    /**
     * Each bean also carries its own BrokerID, and nothing here requires it to match this outer
     * one.
     */
    private int BrokerID;
    private List<SymboListBean> SymboList;

    /**
     * Returns the list itself, which is null until setSymboList is called.
     */
    public List<SymboListBean> getSymboList() {
        return SymboList;
    }

    public void setSymboList(List<SymboListBean> SymboList) {
        this.SymboList = SymboList;
    }

    public int getBrokerID() {
        return BrokerID;
    }

    public void setBrokerID(int BrokerID) {
        this.BrokerID = BrokerID;
    }


    /**
     * One symbol entry; SymbolID and BrokerSymbolID are separate ids, and the symbol string
     * BrokerSymbol is kept apart from SymbolName.
     */
    public static class SymboListBean {
        private int BrokerSymbolID;

        /**
         * The broker and broker-symbol times are int, while SymbolCreateTime and SymbolUpdateTime
         * are long; keep those types when copying values across, since a long only fits an int
         * through a narrowing cast.
         */
        private int BrokerSymbolCreateTime;
        private int BrokerSymbolUpdateTime;
        private int BrokerID;
        private int SymbolID;
        /**
         * 字符串品种
         */
        private String BrokerSymbol;
        private String SymbolName;
        /**
         * ContractSize and BrokerQtySize are float, so they keep only float precision.
         */
        private float ContractSize;
        private float BrokerQtySize;
        private String BrokerName;
        private int BrokerCreateTime;
        private int BrokerUpdateTime;
        private String Description;

        private long SymbolCreateTime;
        private long SymbolUpdateTime;

        public int getBrokerSymbolID() {
            return BrokerSymbolID;
        }

        public void setBrokerSymbolID(int BrokerSymbolID) {
            this.BrokerSymbolID = BrokerSymbolID;
        }

        public int getBrokerID() {
            return BrokerID;
        }

        public void setBrokerID(int BrokerID) {
            this.BrokerID = BrokerID;
        }

        public int getSymbolID() {
            return SymbolID;
        }

        public void setSymbolID(int SymbolID) {
            this.SymbolID = SymbolID;
        }

        public String getBrokerSymbol() {
            return BrokerSymbol;
        }

        public void setBrokerSymbol(String BrokerSymbol) {
            this.BrokerSymbol = BrokerSymbol;
        }

        public int getBrokerSymbolCreateTime() {
            return BrokerSymbolCreateTime;
        }

        public void setBrokerSymbolCreateTime(int BrokerSymbolCreateTime) {
            this.BrokerSymbolCreateTime = BrokerSymbolCreateTime;
        }

        public int getBrokerSymbolUpdateTime() {
            return BrokerSymbolUpdateTime;
        }

        public void setBrokerSymbolUpdateTime(int BrokerSymbolUpdateTime) {
            this.BrokerSymbolUpdateTime = BrokerSymbolUpdateTime;
        }

        public String getSymbolName() {
            return SymbolName;
        }

        public void setSymbolName(String SymbolName) {
            this.SymbolName = SymbolName;
        }

        /**
         * Returns 0 when the value was never set, as every primitive field here does.
         */
        public float getContractSize() {
            return ContractSize;
        }

        public void setContractSize(float ContractSize) {
            this.ContractSize = ContractSize;
        }

        public float getBrokerQtySize() {
            return BrokerQtySize;
        }

        public void setBrokerQtySize(float BrokerQtySize) {
            this.BrokerQtySize = BrokerQtySize;
        }

        public long getSymbolCreateTime() {
            return SymbolCreateTime;
        }

        public void setSymbolCreateTime(long SymbolCreateTime) {
            this.SymbolCreateTime = SymbolCreateTime;
        }

        public long getSymbolUpdateTime() {
            return SymbolUpdateTime;
        }

        public void setSymbolUpdateTime(long SymbolUpdateTime) {
            this.SymbolUpdateTime = SymbolUpdateTime;
        }

        public String getBrokerName() {
            return BrokerName;
        }

        public void setBrokerName(String BrokerName) {
            this.BrokerName = BrokerName;
        }

        public int getBrokerCreateTime() {
            return BrokerCreateTime;
        }

        public void setBrokerCreateTime(int BrokerCreateTime) {
            this.BrokerCreateTime = BrokerCreateTime;
        }

        public int getBrokerUpdateTime() {
            return BrokerUpdateTime;
        }

        public void setBrokerUpdateTime(int BrokerUpdateTime) {
            this.BrokerUpdateTime = BrokerUpdateTime;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

    }
}
