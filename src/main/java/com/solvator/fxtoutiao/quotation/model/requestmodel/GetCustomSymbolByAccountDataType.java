/*
 * Request envelope for fetching the custom symbols linked to a user. It extends RequestDataType
 * and wraps a payload whose only field is a user ID string.
 */
package com.solvator.fxtoutiao.quotation.model.requestmodel;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

public class GetCustomSymbolByAccountDataType extends RequestDataType {
    private GetCustomSymbolByAccountData RequestData;

    public GetCustomSymbolByAccountData getRequestData() {
        return RequestData;
    }

    public void setRequestData(GetCustomSymbolByAccountData requesData) {
        RequestData = requesData;
    }

    public static class GetCustomSymbolByAccountData{
        /**
         * Left null unless setUserID is called.
         */
        private String UserID;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }
    }
}
