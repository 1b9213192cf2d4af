// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Turns touches on a chart into gestures. The touch mode says what the current gesture does; the
 * fork adds 7 (dragging the highlight cross), 8 (the next touch draws a free marker) and 9 (a free
 * marker is being drawn or moved), and a callback about free markers.
 */
public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected static final int NONE = 0;
    protected static final int DRAG = 1;
    protected static final int X_ZOOM = 2;
    protected static final int Y_ZOOM = 3;
    protected static final int PINCH_ZOOM = 4;
    protected static final int POST_ZOOM = 5;
    protected static final int ROTATE = 6;
    protected static final int HIGHLIGHT_DRAG = 7;
    protected static final int DRAW_MARKER = 8;
    protected static final int EDIT_MARKER = 9;

    /**
     * Fork: told about free markers.
     */
    public interface OnFreeMarkerTouchListener {
        /**
         * A free marker was placed or taken hold of. touchMode 0 with activePoint true: a new
         * marker is finished and the chart is back in mode 0; touchMode 9 with activePoint true: a
         * new marker was added; touchMode 9 with activePoint false: an existing marker is about to
         * be moved (its points are still the old ones).
         */
        void onFreeMarkerTouched(int touchMode, IFreeMarker marker, boolean activePoint);

        /** A marker was selected for editing (activePoint true) on this chart. */
        void onFreeMarkerSelected(int touchMode, IFreeMarker marker, boolean activePoint);

        /** A touch went down outside every free marker while one was being edited. */
        void onTouchOutsideFreeMarkers(float x, float y);
    }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected int mTouchMode = NONE;
    protected Highlight mLastHighlighted;
    protected GestureDetector mGestureDetector;
    protected Chart mChart;
    private OnFreeMarkerTouchListener mFreeMarkerListener;

    public ChartTouchListener(Chart chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    public void startAction(MotionEvent me) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartGestureStart(me, mLastGesture);
        }
    }

    public void endAction(MotionEvent me) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartGestureEnd(me, mLastGesture);
        }
    }

    public void setLastHighlighted(Highlight high) {
        mLastHighlighted = high;
    }

    public int getTouchMode() {
        return mTouchMode;
    }

    public ChartGesture getLastGesture() {
        return mLastGesture;
    }

    /** Fork: sets the touch mode, e.g. 8 so that the next touch draws a free marker, or 0 to end it. */
    public void setTouchMode(int touchMode) {
        mTouchMode = touchMode;
    }

    /** Fork: sets the free-marker callback. */
    public void setOnFreeMarkerTouchListener(OnFreeMarkerTouchListener listener) {
        mFreeMarkerListener = listener;
    }

    /** Fork: the free-marker callback, or null. */
    public OnFreeMarkerTouchListener getOnFreeMarkerTouchListener() {
        return mFreeMarkerListener;
    }

    /** Highlights h, or clears the highlight when h is null or already highlighted, and tells the listener. */
    protected void performHighlight(Highlight h, MotionEvent e) {
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightValue(null, true);
            mLastHighlighted = null;
        } else {
            mChart.highlightValue(h, true);
            mLastHighlighted = h;
        }
    }

    protected static float distance(float eventX, float startX, float eventY, float startY) {
        float dx = eventX - startX;
        float dy = eventY - startY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
