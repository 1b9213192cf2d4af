/*
 * Request envelope asking for an account's latest symbol data. It extends RequestDataType and
 * carries a nested payload of broker ID and MT4 account.
 */
package com.solvator.fxtoutiao.quotation.model.requestmodel;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

public class GetAccountLatestSymbolDataType extends RequestDataType {

    private GetAccountLastestSymbolData RequestData;

    public GetAccountLastestSymbolData getRequestData() {
        return RequestData;
    }

    public void setRequestData(GetAccountLastestSymbolData requestData) {
        RequestData = requestData;
    }

    public static class GetAccountLastestSymbolData{
        private int BrokerID;
        /**
         * Spelled Mt4Account here, unlike MT4Account in the add-symbol payload; each class keeps
         * its own field name.
         */
        private String Mt4Account;

        public int getBrokerID() {
            return BrokerID;
        }

        public void setBrokerID(int brokerID) {
            BrokerID = brokerID;
        }

        public String getMt4Account() {
            return Mt4Account;
        }

        public void setMt4Account(String mt4Account) {
            Mt4Account = mt4Account;
        }
    }
}
