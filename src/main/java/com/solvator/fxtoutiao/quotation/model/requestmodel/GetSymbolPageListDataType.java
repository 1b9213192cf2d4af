/*
 * Request envelope for a paged symbol list. It extends RequestDataType and wraps a payload that
 * holds only a broker ID.
 */
package com.solvator.fxtoutiao.quotation.model.requestmodel;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

public class GetSymbolPageListDataType extends RequestDataType {
    private GetSymbolPageListData RequestData;

    public GetSymbolPageListData getRequestData() {
        return RequestData;
    }

    public void setRequestData(GetSymbolPageListData requestData) {
        RequestData = requestData;
    }

    public static class GetSymbolPageListData{
        /**
         * A primitive int, so it is sent as 0 if setBrokerID is never called.
         */
        private int BrokerID;

        public int getBrokerID() {
            return BrokerID;
        }

        public void setBrokerID(int brokerID) {
            BrokerID = brokerID;
        }
    }

}
