/*
 * Holds one boolean flag, read and written through its getter and setter.
 */
package com.solvator.fxtoutiao.journalism.model;

public class CollectionModel {
    private boolean Bmsg;

    public boolean isBmsg() {
        return Bmsg;
    }

    public void setBmsg(boolean bmsg) {
        this.Bmsg = bmsg;
    }
}
