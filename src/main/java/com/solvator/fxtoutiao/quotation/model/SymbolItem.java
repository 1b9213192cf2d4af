package com.solvator.fxtoutiao.quotation.model;

/**
 * One MT4 symbol of the socket's "sl" reply (a JSON object of these, keyed by anything). The
 * field names are the reply's keys; QuoteConverter turns an item into a Symbol.
 */
public class SymbolItem {
    /** offer symbol */
    private String s;
    /** ask */
    private String a;
    /** bid */
    private String b;
    /** digits */
    private double d;
    /** currency */
    private String c;
    /** 0 = trading, anything else = market closed */
    private int tr;
    private String fm_id;
    /** 1 forex (general), 5 metal, 3 CFD, 2 and 7 account-only */
    private int insType;
    private Integer maxQuantity;
    private Integer minQuantity;
    private Integer maxTrailingStep;
    private Integer minTrailingStep;
    private Integer condDistEntryLimit;
    private Integer condDistEntryStop;
    private Integer condDistLimitForTrade;
    private Integer condDistStopForTrade;
    private Integer baseUnitSize;
    private Double lutime;
    private Double mmr;
    private Double pointsize;
    private double pipCost;

    public String getS() {
        return s;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public double getD() {
        return d;
    }

    public String getC() {
        return c;
    }

    public int getTr() {
        return tr;
    }

    public String getFm_id() {
        return fm_id;
    }

    public int getInsType() {
        return insType;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public Integer getMinQuantity() {
        return minQuantity;
    }

    public Integer getMaxTrailingStep() {
        return maxTrailingStep;
    }

    public Integer getMinTrailingStep() {
        return minTrailingStep;
    }

    public Integer getCondDistEntryLimit() {
        return condDistEntryLimit;
    }

    public Integer getCondDistEntryStop() {
        return condDistEntryStop;
    }

    public Integer getCondDistLimitForTrade() {
        return condDistLimitForTrade;
    }

    public Integer getCondDistStopForTrade() {
        return condDistStopForTrade;
    }

    public Integer getBaseUnitSize() {
        return baseUnitSize;
    }

    public Double getLutime() {
        return lutime;
    }

    public Double getMmr() {
        return mmr;
    }

    public Double getPointsize() {
        return pointsize;
    }

    public double getPipCost() {
        return pipCost;
    }
}
