/*
 * Wraps a candlestick list query for one symbol inside the shared RequestDataType fields: broker,
 * type name, time range and symbol, all stored without validation.
 */
package com.solvator.fxtoutiao.model.requestmodel;

/**
 * 请求参数最外层封装
 */

public class GetSymbolKLineListDataType extends RequestDataType {

    private GetSymbolKLineListData RequestData;

    public GetSymbolKLineListData getRequestData() {
        return RequestData;
    }

    public void setRequestData(GetSymbolKLineListData RequestData) {
        this.RequestData = RequestData;
    }

    public static class GetSymbolKLineListData {

        /**
         * Stays 0 until setBrokerID is called.
         */
        private int BrokerID;
        /**
         * These three fields are public as well as reachable through accessors, so code can change
         * them directly without the setters.
         */
        public String TypeName;
        /**
         * The begin and end times are kept as raw strings; nothing here parses them or checks that
         * begin comes before end.
         */
        public String BeginTime;
        public String EndTime;
        private String Symbol;

        public int getBrokerID() {
            return BrokerID;
        }

        public void setBrokerID(int brokerID) {
            BrokerID = brokerID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String beginTime) {
            BeginTime = beginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getSymbol() {
            return Symbol;
        }

        public void setSymbol(String symbol) {
            Symbol = symbol;
        }
    }
}
