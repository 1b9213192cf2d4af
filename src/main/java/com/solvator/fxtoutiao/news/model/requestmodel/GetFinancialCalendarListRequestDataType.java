/*
 * Request body for a financial-calendar lookup. The outer type inherits the common request fields
 * from RequestDataType and carries one nested GetFinancialCalendarListRequestData, which holds a
 * begin date and an end date as strings.
 */
package com.solvator.fxtoutiao.news.model.requestmodel;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

/**
 * 按日期范围取财经日历的请求（RequestType 111）
 */
public class GetFinancialCalendarListRequestDataType extends RequestDataType {

    /**
     * Stays null until setRequestData is called; getRequestData returns it as stored.
     */
    private GetFinancialCalendarListRequestData RequestData;

    public GetFinancialCalendarListRequestData getRequestData() {
        return RequestData;
    }

    public void setRequestData(GetFinancialCalendarListRequestData requestData) {
        RequestData = requestData;
    }

    public static class GetFinancialCalendarListRequestData {
        /**
         * Both dates are plain strings; nothing here checks their format or that BeginDate comes
         * before EndDate.
         */
        private String BeginDate;
        private String EndDate;

        public String getBeginDate() {
            return BeginDate;
        }

        public void setBeginDate(String beginDate) {
            BeginDate = beginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }
    }
}
