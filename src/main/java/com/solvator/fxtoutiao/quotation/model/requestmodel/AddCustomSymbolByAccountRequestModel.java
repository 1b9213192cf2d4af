/*
 * Request envelope for adding custom symbols to a trading account. It extends RequestDataType and
 * wraps a nested payload that holds a broker ID, an MT4 account and the list of symbol strings to
 * add.
 */
package com.solvator.fxtoutiao.quotation.model.requestmodel;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

import java.util.List;

public class AddCustomSymbolByAccountRequestModel extends RequestDataType{
    /**
     * Payload object; it stays null until setRequestData is called.
     */
    private AddCustomSymbolByAccountData RequestData;

    public AddCustomSymbolByAccountData getRequestData() {
        return RequestData;
    }

    public void setRequestData(AddCustomSymbolByAccountData requestData) {
        RequestData = requestData;
    }

    public static class AddCustomSymbolByAccountData{
        private int BrokerID;
        private String MT4Account;
        private List<String> SymbolList;

        public int getBrokerID() {
            return BrokerID;
        }

        public void setBrokerID(int brokerID) {
            BrokerID = brokerID;
        }

        public String getMT4Account() {
            return MT4Account;
        }

        public void setMT4Account(String MT4Account) {
            this.MT4Account = MT4Account;
        }

        public List<String> getSymbolList() {
            return SymbolList;
        }

        /**
         * Stores the caller's list reference itself, so any later change to that list is visible
         * through this payload.
         */
        public void setSymbolList(List<String> symbolList) {
            SymbolList = symbolList;
        }
    }

}
