/*
 * Wraps the paging arguments for a request inside the shared RequestDataType fields, under the
 * RequestData field.
 */
package com.solvator.fxtoutiao.model.requestmodel;

/**
 * 请求参数最外层封装
 */
public class CommonPagingDataType extends RequestDataType{

    private CommonPagingData RequestData;

    public CommonPagingData getRequestData() {
        return RequestData;
    }

    public void setRequestData(CommonPagingData requestData) {
        RequestData = requestData;
    }

    /**
     * PageIndex and PageSize are stored exactly as given, with no range checks, and both are 0
     * until set.
     */
    public static class CommonPagingData{

        private int PageIndex;
        private int PageSize;

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int pageSize) {
            PageSize = pageSize;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int pageIndex) {
            PageIndex = pageIndex;
        }
    }


}
