// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;

/** A highlighted value: its x and y, where it is drawn, and which data set it belongs to. */
public class Highlight implements Cloneable {

    /** Fork: where the highlight cross sits vertically (see LineScatterCandleRadarDataSet.a). */
    public enum DrawPosition {
        SOURCE,
        TOUCH
    }

    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private float mXPx;
    private float mYPx;
    private int mDataIndex = -1;
    private int mDataSetIndex;
    private YAxis.AxisDependency mAxis;
    private float mDrawX;
    private float mDrawY;
    private int mDataSetColor;
    private boolean mDrawHorizontal = true;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this(x, y, dataSetIndex);
        mXPx = xPx;
        mYPx = yPx;
        mAxis = axis;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int index) {
        mDataIndex = index;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public YAxis.AxisDependency getAxis() {
        return mAxis;
    }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    /** Fork: the colour of the highlighted data set. */
    public int getDataSetColor() {
        return mDataSetColor;
    }

    public void setDataSetColor(int color) {
        mDataSetColor = color;
    }

    /** Fork: whether the horizontal line (and the right-hand price marker) is drawn for this highlight. */
    public void setDrawHorizontal(boolean drawHorizontal) {
        mDrawHorizontal = drawHorizontal;
    }

    public boolean isDrawHorizontal() {
        return mDrawHorizontal;
    }

    /** Same entry: same x, data index and data set index. */
    public boolean equalTo(Highlight h) {
        return h != null && mX == h.mX && mDataIndex == h.mDataIndex && mDataSetIndex == h.mDataSetIndex;
    }

    @Override
    public Highlight clone() throws CloneNotSupportedException {
        return (Highlight) super.clone();
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex;
    }
}
