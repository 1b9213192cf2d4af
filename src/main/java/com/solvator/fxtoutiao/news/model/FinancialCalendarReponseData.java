/*
 * Groups one financial-calendar result: three lists of FinancialEventModel and a nested list of
 * calendar rows. It implements the BaseRecyclerViewAdapterHelper MultiItemEntity interface, and
 * getItemType always returns 0, so every instance maps to the same view type.
 */
package com.solvator.fxtoutiao.news.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 财经数据实体
 */

public class FinancialCalendarReponseData implements MultiItemEntity {

    private List<FinancialEventModel> FinancialEvent;
    private List<FinancialEventModel> CentralBankNews;
    private List<FinancialEventModel> HolidayReport;
    /**
     * A list of lists: each inner list is a group of calendar rows, and any of these four lists
     * stays null until it is set.
     */
    private List<List<FinancialCalendarDataModel>> FinancialCalendarData;

    public List<List<FinancialCalendarDataModel>> getFinancialCalendarData() {
        return FinancialCalendarData;
    }

    public void setFinancialCalendarData(List<List<FinancialCalendarDataModel>> FinancialCalendarData) {
        this.FinancialCalendarData = FinancialCalendarData;
    }

    public List<FinancialEventModel> getFinancialEvent() {
        return FinancialEvent;
    }

    public void setFinancialEvent(List<FinancialEventModel> FinancialEvent) {
        this.FinancialEvent = FinancialEvent;
    }

    public List<FinancialEventModel> getCentralBankNews() {
        return CentralBankNews;
    }

    public void setCentralBankNews(List<FinancialEventModel> CentralBankNews) {
        this.CentralBankNews = CentralBankNews;
    }

    public List<FinancialEventModel> getHolidayReport() {
        return HolidayReport;
    }

    public void setHolidayReport(List<FinancialEventModel> HolidayReport) {
        this.HolidayReport = HolidayReport;
    }

    /**
     * Returns a constant 0; whatever is in the lists, the item type never changes.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
