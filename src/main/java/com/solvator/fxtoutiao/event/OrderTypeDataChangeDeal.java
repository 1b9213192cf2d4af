package com.solvator.fxtoutiao.event;

/**
 * Posted by QuotationManager once an OrderTypeDataChange of this type has been applied, so that
 * the lists showing the selected symbols reload.
 */
public class OrderTypeDataChangeDeal {

    private int type;

    public OrderTypeDataChangeDeal(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
