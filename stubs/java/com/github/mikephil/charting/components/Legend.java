// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** The row of data set colours and labels under the chart. */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private boolean mDrawInside = false;
    private float mFormSize = Utils.convertDpToPixel(8f);
    private float mXEntrySpace = Utils.convertDpToPixel(6f);
    private float mFormToTextSpace = Utils.convertDpToPixel(5f);

    public Legend() {
        mYOffset = Utils.convertDpToPixel(3f);
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    /** Inside: drawn over the content area instead of taking room below it. */
    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setXEntrySpace(float spaceDp) {
        mXEntrySpace = Utils.convertDpToPixel(spaceDp);
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }
}
