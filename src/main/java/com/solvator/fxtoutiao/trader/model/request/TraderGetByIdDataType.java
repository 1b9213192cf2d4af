/*
 * Request for a trader's trading data: a RequestDataType whose nested TraderGetByIdData holds the
 * trader's user id and account index as ints, each written through its own setter.
 */
package com.solvator.fxtoutiao.trader.model.request;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

/**
 * 按交易员UserId和账户获取交易数据的请求 (RequestType 134)
 */
public class TraderGetByIdDataType extends RequestDataType {

    private TraderGetByIdData RequestData;

    public void setRequestData(TraderGetByIdData RequestData) {
        this.RequestData = RequestData;
    }

    public static class TraderGetByIdData {

        /**
         * Unlike the String UserID of the account-list request, this id is an int and is 0 when
         * unset.
         */
        private int TraderUserID;
        private int AccountIndex;

        public void setTraderUserID(int traderUserID) {
            TraderUserID = traderUserID;
        }

        public void setAccountIndex(int accountIndex) {
            AccountIndex = accountIndex;
        }
    }
}
