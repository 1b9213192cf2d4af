package com.solvator.fxtoutiao.widget.popwindow.model;

/**
 * One row of the indicator popup: its name, its icon and whether it is switched on.
 */
public class KTypePopModel {

    private String name;
    private int icon;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
