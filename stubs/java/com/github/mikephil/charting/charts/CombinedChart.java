// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import java.util.List;

/** A chart of line, bar and candle data together, drawn in the set draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] mDrawOrder = new DrawOrder[]{
            DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER
    };

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    /** Candles and bars are half an x unit wide on each side, so the x axis gets that room. */
    @Override
    protected void calcMinMax() {
        boolean wide = getBarData() != null || getCandleData() != null;
        mXAxis.setSpaceMin(wide ? 0.5f : 0f);
        mXAxis.setSpaceMax(wide ? 0.5f : 0f);
        super.calcMinMax();
    }

    @Override
    protected List<ChartData<?>> getDataObjects() {
        return mData.getAllData();
    }

    @Override
    protected float barWidth() {
        return getBarData() != null ? getBarData().getBarWidth() : super.barWidth();
    }

    @Override
    protected void drawData(Canvas c) {
        if (mData == null) {
            return;
        }
        for (DrawOrder order : mDrawOrder) {
            switch (order) {
                case BAR:
                    if (getBarData() != null) {
                        drawBarData(c, getBarData());
                    }
                    break;
                case LINE:
                    if (getLineData() != null) {
                        drawLineData(c, getLineData(), this);
                    }
                    break;
                case CANDLE:
                    if (getCandleData() != null) {
                        drawCandleData(c, getCandleData());
                    }
                    break;
                // Bubble and scatter entries in the draw order do nothing in this stub. The
                // library's combined renderer draws those kinds of data too.
                default:
                    break;
            }
        }
    }
}
