// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Fork: a vertical line through the marker's left point across the content height, or a
 * horizontal one across the content width.
 */
public class StraightLineMarker extends BaseFreeMarker {

    private final CombinedChart mChart;

    public StraightLineMarker(CombinedChart chart, FreeMarkerType type, int color) {
        super(type, color);
        mChart = chart;
    }

    private boolean isVertical() {
        return getType() == FreeMarkerType.Vertical;
    }

    @Override
    public boolean isInBound(float x, float y, Transformer provider) {
        MPPointD p = toPixel(getLeftPoint(), provider);
        if (p == null) {
            return false;
        }
        ViewPortHandler vp = mChart.getViewPortHandler();
        if (isVertical()) {
            return Math.abs(x - p.x) <= mTouchRadius && y >= vp.contentTop() && y <= vp.contentBottom();
        }
        return Math.abs(y - p.y) <= mTouchRadius && x >= vp.contentLeft() && x <= vp.contentRight();
    }

    @Override
    public boolean isInLeftBound(float x, float y, Transformer provider) {
        return false;
    }

    @Override
    public boolean isInRightBound(float x, float y, Transformer provider) {
        return false;
    }

    @Override
    public void drawContent(Canvas canvas, Transformer provider) {
        MPPointD p = toPixel(getLeftPoint(), provider);
        if (p == null) {
            return;
        }
        ViewPortHandler vp = mChart.getViewPortHandler();
        float px = (float) p.x;
        float py = (float) p.y;
        if (isVertical()) {
            canvas.drawLine(px, vp.contentTop(), px, vp.contentBottom(), mLinePaint);
            py = Math.max(vp.contentTop(), Math.min(vp.contentBottom(), py));
        } else {
            canvas.drawLine(vp.contentLeft(), py, vp.contentRight(), py, mLinePaint);
            px = Math.max(vp.contentLeft(), Math.min(vp.contentRight(), px));
        }
        if (isEditEnable()) {
            drawHandle(canvas, new MPPointD(px, py));
        }
    }
}
