// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Candles: a shadow from low to high and a body from open to close. */
public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> {

    /** Marks a colour that is not set; the data set colour is used instead. */
    public static final int COLOR_NONE = 0x00112233;

    private float mShadowWidth = Utils.convertDpToPixel(3f);
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private int mNeutralColor = COLOR_NONE;
    private int mIncreasingColor = COLOR_NONE;
    private int mDecreasingColor = COLOR_NONE;
    private int mShadowColor = COLOR_NONE;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float entryLow(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float entryHigh(CandleEntry e) {
        return e.getHigh();
    }

    public void setBarSpace(float space) {
        mBarSpace = Math.max(0f, Math.min(0.45f, space));
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setShadowWidth(float widthDp) {
        mShadowWidth = Utils.convertDpToPixel(widthDp);
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setShowCandleBar(boolean show) {
        mShowCandleBar = show;
    }

    public boolean getShowCandleBar() {
        return mShowCandleBar;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    private int orColor(int color) {
        // An unset colour (COLOR_NONE) is swapped here for the data set's first colour, while
        // MPAndroidChart's colour getters return the stored value unchanged.
        return color == COLOR_NONE ? getColor() : color;
    }

    public int getNeutralColor() {
        return orColor(mNeutralColor);
    }

    public int getIncreasingColor() {
        return orColor(mIncreasingColor);
    }

    public int getDecreasingColor() {
        return orColor(mDecreasingColor);
    }

    /** The shadow colour, or COLOR_NONE when the shadow takes the candle's colour. */
    public int getShadowColor() {
        return mShadowColor;
    }
}
