/*
 * Wraps a list of GetSymbolPageListResponse pages, each carrying one broker's symbols; the list is
 * returned as set and is null until then.
 */
package com.solvator.fxtoutiao.quotation.model;

import java.util.List;

public class GetSymbolPageListResponseChinese {

    /**
     * 品种数据
     */
    private List<GetSymbolPageListResponse> PageList;

    public List<GetSymbolPageListResponse> getPageList() {
        return PageList;
    }

    public void setPageList(List<GetSymbolPageListResponse> pageList) {
        PageList = pageList;
    }
}
