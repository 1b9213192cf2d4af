/*
 * Wraps a request body that carries one long blog ID, inheriting the shared user and client fields
 * from RequestDataType.
 */
package com.solvator.fxtoutiao.journalism.model.request;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

/**
 * 请求参数最外层封装
 */
public class LongMicroBlogBodyDataType extends RequestDataType{
   private LongMicroBlogBodyData RequestData;

    /**
     * Returns the RequestData field, which stays null until setData is called.
     */
    public LongMicroBlogBodyData getData() {
        return RequestData;
    }

    public void setData(LongMicroBlogBodyData data) {
        RequestData = data;
    }

    public static class LongMicroBlogBodyData{
        /**
         * Defaults to 0 when no ID has been set.
         */
        private int LongBolgID;

        public int getLongBolgID() {
            return LongBolgID;
        }

        public void setLongBolgID(int LongBolgID) {
            this.LongBolgID = LongBolgID;
        }
    }

}
