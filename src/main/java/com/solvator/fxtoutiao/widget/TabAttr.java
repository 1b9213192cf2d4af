/*
 * Immutable description of one bottom tab, fixed in the constructor and read back through getters.
 * It holds the icon resource, the label, the badge background, the badge count and whether the
 * badge is shown.
 */
package com.solvator.fxtoutiao.widget;

/**
 * 底部一个 tab 的图标、名称和角标
 */
public class TabAttr {
    private int iconId;
    private String name;
    /**
     * 角标背景，-1 时保留布局中的背景
     */
    private int numIconId;
    private int number;
    /**
     * Stored independently of number; nothing in this class ties the flag to the count.
     */
    private boolean showNumIcon;

    public TabAttr(int iconId, String name, int numIconId, int number, boolean showNumIcon) {
        this.iconId = iconId;
        this.name = name;
        this.numIconId = numIconId;
        this.number = number;
        this.showNumIcon = showNumIcon;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public int getNumIconId() {
        return numIconId;
    }

    public int getNumber() {
        return number;
    }

    public boolean isShowNumIcon() {
        return showNumIcon;
    }
}
