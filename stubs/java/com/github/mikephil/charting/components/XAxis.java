// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

/** The x axis (entry index or x value), drawn at the top, bottom or both. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM,
        BOTH_SIDED,
        TOP_INSIDE,
        BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping = false;
    private boolean mLabelsBottomOnly = false;
    private boolean mLabelsInside = false;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Keeps the first and last label inside the content width. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** Fork: with BOTH_SIDED, draw the labels at the bottom only (the axis line stays on both sides). */
    public void setLabelsBottomOnly(boolean bottomOnly) {
        mLabelsBottomOnly = bottomOnly;
    }

    public boolean isLabelsBottomOnly() {
        return mLabelsBottomOnly;
    }

    /** Fork: draw the labels inside the content area, so they take no room below (or above) it. */
    public void setLabelsInside(boolean inside) {
        mLabelsInside = inside;
    }

    public boolean isLabelsInside() {
        return mLabelsInside;
    }
}
