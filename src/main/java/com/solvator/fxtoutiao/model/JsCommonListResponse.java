/*
 * Holds one page of a list result: paging counters plus two separate item lists of type T. The
 * getters and setters only store values and never check them against each other.
 */
package com.solvator.fxtoutiao.model;

import java.util.List;

public class JsCommonListResponse<T> {

    private int TotalPages;
    private int PageSize;
    private int PageIndex;
    private int RowCount;
    /**
     * Kept apart from items; setting one leaves the other unchanged, so a reader must use
     * whichever list was filled for this response.
     */
    private List<T> List;
    private List<T> items;

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int TotalPages) {
        this.TotalPages = TotalPages;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getRowCount() {
        return RowCount;
    }

    public void setRowCount(int RowCount) {
        this.RowCount = RowCount;
    }

    public List<T> getList() {
        return List;
    }

    public void setList(List<T> List) {
        this.List = List;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
