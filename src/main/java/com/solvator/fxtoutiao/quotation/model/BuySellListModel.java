/*
 * Wraps the list of buy/sell percentage entries; the list is stored and returned as given, with no
 * copy.
 */
package com.solvator.fxtoutiao.quotation.model;

import java.util.List;

public class BuySellListModel {

    private List<BuySellModel> symbols;

    public List<BuySellModel> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<BuySellModel> symbols) {
        this.symbols = symbols;
    }

}
