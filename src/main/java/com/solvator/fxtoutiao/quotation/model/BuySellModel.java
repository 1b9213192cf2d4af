/*
 * Carries one symbol's buy and sell percentages, together with its code, its Chinese label and a
 * flag for custom symbols; PercentModel holds the two percentages as text.
 */
package com.solvator.fxtoutiao.quotation.model;

/**
 * 买空卖单百分比的model
 */
public class BuySellModel {

    /**
     * 查询的code
     */
    private String SymbolName;
    /**
     * 文本描述(中文)
     */
    private String SymbolCNName;
    /**
     * 百分比对象
     */
    private PercentModel Percent;
    /**
     * 是否为自定义品种
     */
    private boolean IsCustom;

    public String getSymbolName() {
        return SymbolName;
    }

    public void setSymbolName(String SymbolName) {
        this.SymbolName = SymbolName;
    }

    public String getSymbolCNName() {
        return SymbolCNName;
    }

    public void setSymbolCNName(String SymbolCNName) {
        this.SymbolCNName = SymbolCNName;
    }

    public boolean isCustom() {
        return IsCustom;
    }

    public void setCustom(boolean Custom) {
        IsCustom = Custom;
    }

    /**
     * Returns the nested object itself, which is null until setPercent is called.
     */
    public PercentModel getPercent() {
        return Percent;
    }

    public void setPercent(PercentModel Percent) {
        this.Percent = Percent;
    }

    /**
     * Both percentages are kept as strings, so any arithmetic or formatting needs parsing by the
     * caller, and nothing here checks that they add up.
     */
    public static class PercentModel {
        /**
         * 买百分比
         */
        private String BuyPercent;
        /**
         * 卖百分比
         */
        private String SellPercent;

        public String getBuyPercent() {
            return BuyPercent;
        }

        public void setBuyPercent(String buyPercent) {
            BuyPercent = buyPercent;
        }

        public String getSellPercent() {
            return SellPercent;
        }

        public void setSellPercent(String sellPercent) {
            SellPercent = sellPercent;
        }
    }
}
