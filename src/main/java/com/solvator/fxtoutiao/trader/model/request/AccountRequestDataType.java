/*
 * Request for a trader's account list. The RequestDataType carries a nested AccountRequestData
 * holding the All text, a user id and an account index, and both classes offer only setters.
 */
package com.solvator.fxtoutiao.trader.model.request;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

/**
 * 交易员账户列表的请求 (RequestType 120)
 */
public class AccountRequestDataType extends RequestDataType {

    private AccountRequestData RequestData;

    public void setRequestData(AccountRequestData RequestData) {
        this.RequestData = RequestData;
    }

    public static class AccountRequestData {

        private String All;
        private String UserID;
        /**
         * Being a primitive int, it is 0 when setAccountIndex is never called, while the String
         * fields stay null.
         */
        private int AccountIndex;

        public void setAll(String all) {
            All = all;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public void setAccountIndex(int accountIndex) {
            AccountIndex = accountIndex;
        }
    }
}
