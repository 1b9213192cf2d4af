/*
 * Holds one page of a list result: the paging counters and the items of that page, typed by T. It
 * has only plain getters and setters, with no checks between the counters and the list.
 */
package com.solvator.fxtoutiao.model;

import java.util.List;

public class CommonListResponse<T> {

    private int PageSize;
    private int PageIndex;
    private int RowCount;
    private int TotalPages;
    /**
     * Null until setItems is called; the setter stores the given list reference as it is.
     */
    private List<T> Items;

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

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int TotalPages) {
        this.TotalPages = TotalPages;
    }

    public List<T> getItems() {
        return Items;
    }

    public void setItems(List<T> Items) {
        this.Items = Items;
    }


}
