// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.OnTouchToBeMarkerListener;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart with an x axis and a left and right y axis: zoom and scroll, axis labels for the visible
 * range, grid, limit lines, highlight cross and markers, and the fork's free markers drawn over
 * the data.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected float mMinOffset = 15f;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;

    protected Paint mGridBackgroundPaint;
    protected Paint mLinePaint;
    protected Paint mLabelPaint;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;

    // fork: free markers, vertical marker, x-axis values
    protected final List<IFreeMarker> mOtherMarkers = new ArrayList<>();
    protected IFreeMarker mCurrentEditMarker;
    protected OnTouchToBeMarkerListener mTouchToBeMarkerListener;
    protected boolean mIsDrawOther = true;
    protected List<String> mXAxisValue;
    protected IMarker mVerticalMarker;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mChartTouchListener = new BarLineChartTouchListener(this, Utils.convertDpToPixel(3f));
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    // ---- data, ranges, offsets ----

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        prepareValuePxMatrix();
        computeAxes();
        calculateOffsets();
        relocateFreeMarkers();
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** With auto scaling, fits the y axes to the entries in the visible x range. */
    protected void autoScale() {
        float fromX = getLowestVisibleX();
        float toX = getHighestVisibleX();
        mData.calcMinMaxY(fromX, toX);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    protected void prepareOffsetMatrix() {
        mRightAxisTransformer.prepareMatrixOffset();
        mLeftAxisTransformer.prepareMatrixOffset();
    }

    /** Computes the label values of the three axes for the visible range. */
    protected void computeAxes() {
        ViewPortHandler vp = mViewPortHandler;
        if (vp.contentWidth() > 10 && !vp.isFullyZoomedOutX()) {
            mXAxis.computeEntries(getLowestVisibleX(), getHighestVisibleX());
        } else {
            mXAxis.computeEntries(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        }
        computeYAxis(mAxisLeft, mLeftAxisTransformer);
        computeYAxis(mAxisRight, mRightAxisTransformer);
    }

    private void computeYAxis(YAxis axis, Transformer t) {
        ViewPortHandler vp = mViewPortHandler;
        if (vp.contentHeight() > 10 && !vp.isFullyZoomedOutY()) {
            MPPointD top = t.getValuesByTouchPoint(vp.contentLeft(), vp.contentTop());
            MPPointD bottom = t.getValuesByTouchPoint(vp.contentLeft(), vp.contentBottom());
            axis.computeEntries((float) bottom.y, (float) top.y);
        } else {
            axis.computeEntries(axis.mAxisMinimum, axis.mAxisMaximum);
        }
    }

    private float xLabelHeight() {
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void calculateOffsets() {
        float left = 0f;
        float top = getExtraTopOffset();
        float right = 0f;
        float bottom = getLegendHeight();
        if (mAxisLeft.needsOffset()) {
            left += mAxisLeft.getRequiredWidthSpace(mLabelPaint);
        }
        if (mAxisRight.needsOffset()) {
            right += mAxisRight.getRequiredWidthSpace(mLabelPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && !mXAxis.isLabelsInside()) {
            float h = xLabelHeight() + mXAxis.getYOffset();
            switch (mXAxis.getPosition()) {
                case BOTTOM:
                    bottom += h;
                    break;
                case TOP:
                    top += h;
                    break;
                case BOTH_SIDED:
                    bottom += h;
                    if (!mXAxis.isLabelsBottomOnly()) {
                        top += h;
                    }
                    break;
                default:
                    break;
            }
        }
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                Math.max(minOffset, right), Math.max(minOffset, bottom));
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    // ---- axes, transforms, visible range ----

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** The x value at the left edge of the content area. */
    public float getLowestVisibleX() {
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        return (float) Math.max(mXAxis.mAxisMinimum, p.x);
    }

    /** The x value at the right edge of the content area. */
    public float getHighestVisibleX() {
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        return (float) Math.min(mXAxis.mAxisMaximum, p.x);
    }

    /** Limits zooming so that between minXRange and maxXRange x units are visible. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        float minScale = mXAxis.mAxisRange / maxXRange;
        float maxScale = mXAxis.mAxisRange / minXRange;
        mViewPortHandler.setMinMaxScaleX(minScale, maxScale);
    }

    /** Scrolls so that xValue is at the left edge of the content area (as far as the data allows). */
    public void moveViewToX(final float xValue) {
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                float[] pts = new float[]{xValue, 0f};
                getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
                android.graphics.Matrix save = new android.graphics.Matrix(mViewPortHandler.getMatrixTouch());
                save.postTranslate(-(pts[0] - mViewPortHandler.offsetLeft()), 0f);
                mViewPortHandler.refresh(save, BarLineChartBase.this, true);
            }
        });
    }

    // ---- touch settings ----

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    /** How far (in dp) the content may be dragged past its first or last value. */
    public void setDragOffsetX(float offsetDp) {
        mViewPortHandler.setDragOffsetX(Utils.convertDpToPixel(offsetDp));
    }

    /** Kept for the grid background, which (as by default in the library) is not drawn. */
    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    @Override
    public void computeScroll() {
        if (mChartTouchListener instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) mChartTouchListener).computeScroll();
        }
    }

    // ---- highlighting ----

    /** The chart data objects in data-index order (a combined chart has several). */
    protected List<ChartData<?>> getDataObjects() {
        List<ChartData<?>> list = new ArrayList<>();
        if (mData != null) {
            list.add(mData);
        }
        return list;
    }

    /**
     * The highlight for a touch: among the highlight-enabled data sets, the entry closest in x to
     * the touch, and of those the one closest in y.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xValue = (float) getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y).x;
        Highlight best = null;
        double bestDx = Double.MAX_VALUE;
        double bestDy = Double.MAX_VALUE;
        List<ChartData<?>> datas = getDataObjects();
        for (int di = 0; di < datas.size(); di++) {
            List<? extends IDataSet<? extends Entry>> sets = datas.get(di).getDataSets();
            for (int si = 0; si < sets.size(); si++) {
                IDataSet<? extends Entry> set = sets.get(si);
                if (!set.isHighlightEnabled() || !set.isVisible()) {
                    continue;
                }
                Entry e = set.getEntryForXValue(xValue);
                if (e == null) {
                    continue;
                }
                Transformer t = getTransformer(set.getAxisDependency());
                MPPointD px = t.getPixelForValues(e.getX(), e.getY());
                double dx = Math.abs(px.x - x);
                double dy = Math.abs(px.y - y);
                if (dx < bestDx - 0.5 || (dx <= bestDx + 0.5 && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    boolean atTouch = !(set instanceof LineScatterCandleRadarDataSet)
                            || ((LineScatterCandleRadarDataSet<?>) set).getDrawPosition() == Highlight.DrawPosition.TOUCH;
                    float hy = atTouch ? (float) t.getValuesByTouchPoint(x, y).y : e.getY();
                    float hyPx = atTouch ? y : (float) px.y;
                    best = new Highlight(e.getX(), hy, (float) px.x, hyPx, si, set.getAxisDependency());
                    best.setDataIndex(di);
                    best.setDataSetColor(set.getColor());
                }
            }
        }
        return best;
    }

    // ---- fork: free markers ----

    /** Fork: the factory asked for a new marker when the user draws on the chart. */
    public void setTouchToBeMarkerListener(OnTouchToBeMarkerListener listener) {
        mTouchToBeMarkerListener = listener;
    }

    /** Fork: whether the free markers are drawn (and can be touched). */
    public void setIsDrawOther(boolean drawOther) {
        mIsDrawOther = drawOther;
    }

    public boolean isDrawOther() {
        return mIsDrawOther;
    }

    /**
     * Fork: the x-axis value of each entry index (e.g. the candle times). Free markers keep the
     * value at their points and follow it when the entries move (older entries put in front).
     * The list is kept, not copied.
     */
    public void setXAxisValue(List<String> values) {
        mXAxisValue = values;
        relocateFreeMarkers();
    }

    /** Fork: a second marker for the highlighted value, usually under the vertical line (BOTTOM). */
    public void setVerticalMarker(IMarker marker) {
        mVerticalMarker = marker;
        if (marker instanceof MarkerView) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    /** Fork: the free markers of this chart (the list itself). */
    public List<IFreeMarker> getOtherMarkers() {
        return mOtherMarkers;
    }

    public void setCurrentEditMarker(IFreeMarker marker) {
        mCurrentEditMarker = marker;
    }

    public IFreeMarker getCurrentEditMarker() {
        return mCurrentEditMarker;
    }

    public void setOtherMarkersEditable(boolean editable) {
        for (IFreeMarker m : mOtherMarkers) {
            m.setEditEnable(editable);
        }
    }

    /** Fork: adds a free marker. */
    public void addFreeMarker(IFreeMarker marker) {
        if (marker != null && !mOtherMarkers.contains(marker)) {
            mOtherMarkers.add(marker);
        }
    }

    /**
     * Fork: makes a new free marker from the factory, puts both its points at the value under the
     * pixel (x, y), adds it and returns it; null without a factory.
     */
    public IFreeMarker addFreeMarkerAt(float x, float y) {
        if (mTouchToBeMarkerListener == null) {
            return null;
        }
        IFreeMarker marker = mTouchToBeMarkerListener.createFreeMarker();
        if (marker == null) {
            return null;
        }
        MPPointD v = getFreeMarkerTransformer().getValuesByTouchPoint(x, y);
        marker.setLeftPoint(new MPPointF((float) v.x, (float) v.y));
        marker.setRightPoint(new MPPointF((float) v.x, (float) v.y));
        updateFreeMarkerLabels(marker);
        addFreeMarker(marker);
        return marker;
    }

    /** Fork: removes all free markers. */
    public void removeAllFreeMarkers() {
        mOtherMarkers.clear();
        mCurrentEditMarker = null;
        invalidate();
    }

    public YAxis.AxisDependency getFreeMarkerAxis() {
        YAxis.AxisDependency axis = mTouchToBeMarkerListener == null ? null : mTouchToBeMarkerListener.getAxisDependency();
        return axis == null ? YAxis.AxisDependency.LEFT : axis;
    }

    public Transformer getFreeMarkerTransformer() {
        return getTransformer(getFreeMarkerAxis());
    }

    private String xAxisValueAt(float x) {
        int index = Math.round(x);
        return mXAxisValue != null && index >= 0 && index < mXAxisValue.size() ? mXAxisValue.get(index) : null;
    }

    /** Stores the x-axis values at the marker's points as its labels. */
    public void updateFreeMarkerLabels(IFreeMarker marker) {
        if (mXAxisValue == null) {
            return;
        }
        if (marker.getLeftPoint() != null) {
            marker.setLeftXLabel(xAxisValueAt(marker.getLeftPoint().x));
        }
        if (marker.getRightPoint() != null) {
            marker.setRightXLabel(xAxisValueAt(marker.getRightPoint().x));
        }
    }

    /** Moves each free marker point to the index that now holds its label. */
    protected void relocateFreeMarkers() {
        if (mXAxisValue == null) {
            return;
        }
        for (IFreeMarker m : mOtherMarkers) {
            relocate(m.getLeftPoint(), m.getLeftXLabel());
            if (m.getRightPoint() != m.getLeftPoint()) {
                relocate(m.getRightPoint(), m.getRightXLabel());
            }
        }
    }

    private void relocate(MPPointF point, String label) {
        if (point == null || label == null || label.equals(xAxisValueAt(point.x))) {
            return;
        }
        int index = mXAxisValue.indexOf(label);
        if (index >= 0) {
            point.x += index - Math.round(point.x);
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        if (mAutoScaleMinMaxEnabled) {
            autoScale();
        }
        computeAxes();
        calculateOffsets();
        computeAxes();

        ViewPortHandler vp = mViewPortHandler;
        drawXAxisGrid(canvas);
        drawYAxisGrid(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxisGrid(canvas, mAxisRight, mRightAxisTransformer);
        drawLimitLines(canvas, true);

        int clip = canvas.save();
        canvas.clipRect(vp.getContentRect());
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(clip);

        drawLimitLines(canvas, false);
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer);

        if (mIsDrawOther && !mOtherMarkers.isEmpty()) {
            clip = canvas.save();
            canvas.clipRect(vp.getContentRect());
            Transformer t = getFreeMarkerTransformer();
            for (IFreeMarker m : new ArrayList<>(mOtherMarkers)) {
                m.drawContent(canvas, t);
            }
            canvas.restoreToCount(clip);
        }
        drawLimitLineMarkers(canvas);
        drawMarkers(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** Draws the data sets (lines, candles, bars) inside the content area. */
    protected abstract void drawData(Canvas c);

    private void setupGridPaint(int color, float width, android.graphics.PathEffect effect) {
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(width);
        mLinePaint.setPathEffect(effect);
    }

    private void drawXAxisGrid(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        setupGridPaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis.getGridDashPathEffect());
        Transformer t = mLeftAxisTransformer;
        for (float value : mXAxis.mEntries) {
            float x = (float) t.getPixelForValues(value, 0f).x;
            if (x >= vp.contentLeft() && x <= vp.contentRight()) {
                Path p = new Path();
                p.moveTo(x, vp.contentTop());
                p.lineTo(x, vp.contentBottom());
                c.drawPath(p, mLinePaint);
            }
        }
        mLinePaint.setPathEffect(null);
    }

    private void drawYAxisGrid(Canvas c, YAxis axis, Transformer t) {
        if (!axis.isEnabled()) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        if (axis.isDrawGridLinesEnabled()) {
            setupGridPaint(axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDashPathEffect());
            for (float value : axis.mEntries) {
                float y = (float) t.getPixelForValues(0f, value).y;
                if (vp.isInBoundsY(y)) {
                    Path p = new Path();
                    p.moveTo(vp.contentLeft(), y);
                    p.lineTo(vp.contentRight(), y);
                    c.drawPath(p, mLinePaint);
                }
            }
            mLinePaint.setPathEffect(null);
        }
        if (axis.isDrawZeroLineEnabled()) {
            float y = (float) t.getPixelForValues(0f, 0f).y;
            if (vp.isInBoundsY(y)) {
                setupGridPaint(axis.getZeroLineColor(), axis.getZeroLineWidth(), null);
                c.drawLine(vp.contentLeft(), y, vp.contentRight(), y, mLinePaint);
            }
        }
    }

    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED;
        if (mXAxis.isDrawAxisLineEnabled()) {
            setupGridPaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), null);
            if (bottom) {
                c.drawLine(vp.contentLeft(), vp.contentBottom(), vp.contentRight(), vp.contentBottom(), mLinePaint);
            }
            if (top) {
                c.drawLine(vp.contentLeft(), vp.contentTop(), vp.contentRight(), vp.contentTop(), mLinePaint);
            }
        }
        if (!mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        boolean inside = mXAxis.isLabelsInside() || pos == XAxis.XAxisPosition.BOTTOM_INSIDE || pos == XAxis.XAxisPosition.TOP_INSIDE;
        float off = mXAxis.getYOffset();
        if (bottom) {
            float baseline = inside ? vp.contentBottom() - off - fm.descent : vp.contentBottom() + off - fm.ascent;
            drawXLabels(c, baseline);
        }
        if (top && !(pos == XAxis.XAxisPosition.BOTH_SIDED && mXAxis.isLabelsBottomOnly())) {
            float baseline = inside ? vp.contentTop() + off - fm.ascent : vp.contentTop() - off - fm.descent;
            drawXLabels(c, baseline);
        }
    }

    private void drawXLabels(Canvas c, float baseline) {
        ViewPortHandler vp = mViewPortHandler;
        float[] entries = mXAxis.mEntries;
        for (int i = 0; i < entries.length; i++) {
            float x = (float) mLeftAxisTransformer.getPixelForValues(entries[i], 0f).x;
            if (!vp.isInBoundsX(x)) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == entries.length - 1)) {
                float half = mLabelPaint.measureText(label) / 2f;
                x = Math.max(vp.contentLeft() + half, Math.min(vp.contentRight() - half, x));
            }
            c.drawText(label, x, baseline, mLabelPaint);
        }
    }

    private void drawYAxis(Canvas c, YAxis axis, Transformer t) {
        if (!axis.isEnabled()) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float lineX = left ? vp.contentLeft() : vp.contentRight();
        if (axis.isDrawAxisLineEnabled()) {
            setupGridPaint(axis.getAxisLineColor(), axis.getAxisLineWidth(), null);
            c.drawLine(lineX, vp.contentTop(), lineX, vp.contentBottom(), mLinePaint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left == outside) {
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            x = lineX - axis.getXOffset();
        } else {
            mLabelPaint.setTextAlign(Paint.Align.LEFT);
            x = lineX + axis.getXOffset();
        }
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float center = -(fm.ascent + fm.descent) / 2f;
        int count = axis.mEntries.length;
        for (int i = 0; i < count; i++) {
            if (i == count - 1 && !axis.isDrawTopYLabelEntryEnabled()) {
                continue;
            }
            float y = (float) t.getPixelForValues(0f, axis.mEntries[i]).y;
            if (!vp.isInBoundsY(y)) {
                continue;
            }
            String label = axis.getFormattedLabel(i);
            if (label != null && !label.isEmpty()) {
                c.drawText(label, x, y + center, mLabelPaint);
            }
        }
    }

    private void drawLimitLines(Canvas c, boolean behindData) {
        drawLimitLines(c, mAxisLeft, mLeftAxisTransformer, behindData);
        drawLimitLines(c, mAxisRight, mRightAxisTransformer, behindData);
    }

    private void drawLimitLines(Canvas c, YAxis axis, Transformer t, boolean behindData) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            float y = (float) t.getPixelForValues(0f, l.getLimit()).y;
            if (!vp.isInBoundsY(y)) {
                continue;
            }
            setupGridPaint(l.getLineColor(), l.getLineWidth(), l.getDashPathEffect());
            Path p = new Path();
            p.moveTo(vp.contentLeft(), y);
            p.lineTo(vp.contentRight(), y);
            c.drawPath(p, mLinePaint);
            mLinePaint.setPathEffect(null);
            String label = l.getLabel();
            if (l.getMarker() != null || label == null || label.isEmpty()) {
                continue;
            }
            mLabelPaint.setStyle(l.getTextStyle());
            mLabelPaint.setTextSize(l.getTextSize());
            mLabelPaint.setColor(l.getTextColor());
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            float gap = l.getLineWidth() + l.getYOffset();
            switch (l.getLabelPosition()) {
                case RIGHT:
                    mLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, vp.contentRight() + l.getXOffset(), y - (fm.ascent + fm.descent) / 2f, mLabelPaint);
                    break;
                case RIGHT_BOTTOM:
                    mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, vp.contentRight() - l.getXOffset(), y + gap - fm.ascent, mLabelPaint);
                    break;
                case LEFT_TOP:
                    mLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, vp.contentLeft() + l.getXOffset(), y - gap, mLabelPaint);
                    break;
                case LEFT_BOTTOM:
                    mLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, vp.contentLeft() + l.getXOffset(), y + gap - fm.ascent, mLabelPaint);
                    break;
                default:
                    mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, vp.contentRight() - l.getXOffset(), y - gap, mLabelPaint);
                    break;
            }
            mLabelPaint.setStyle(Paint.Style.FILL);
        }
    }

    /** Fork: a limit line's marker sits at the right end of the line, refreshed with the limit value. */
    private void drawLimitLineMarkers(Canvas c) {
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            Transformer t = getTransformer(axis.getAxisDependency());
            for (LimitLine l : axis.getLimitLines()) {
                IMarker marker = l.getMarker();
                if (marker == null || !l.isEnabled()) {
                    continue;
                }
                float y = (float) t.getPixelForValues(0f, l.getLimit()).y;
                if (!mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                if (marker instanceof MarkerView) {
                    ((MarkerView) marker).setChartView(this);
                }
                Highlight h = new Highlight(mData.getXMax(), l.getLimit(), 0);
                marker.refreshContent(new Entry(mData.getXMax(), l.getLimit()), h);
                marker.draw(c, mViewPortHandler.contentRight(), y);
            }
        }
    }

    /** The highlight cross: vertical line, and the horizontal one where the highlight allows it. */
    protected void drawHighlights(Canvas c) {
        if (!valuesToHighlight()) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            IDataSet<? extends Entry> set = mData.getDataSetByHighlight(h);
            LineScatterCandleRadarDataSet<?> style = set instanceof LineScatterCandleRadarDataSet
                    ? (LineScatterCandleRadarDataSet<?>) set : firstHighlightStyle();
            YAxis.AxisDependency axis = h.getAxis() != null ? h.getAxis()
                    : set != null ? set.getAxisDependency() : YAxis.AxisDependency.LEFT;
            MPPointD p = getTransformer(axis).getPixelForValues(h.getX(), Float.isNaN(h.getY()) ? 0f : h.getY());
            float x = (float) p.x;
            float y = (float) p.y;
            h.setDraw(x, y);
            if (!vp.isInBoundsX(x)) {
                continue;
            }
            if (set instanceof BarDataSet && set.isHighlightEnabled()) {
                BarDataSet bars = (BarDataSet) set;
                Entry e = set.getEntryForXValue(h.getX());
                if (e != null) {
                    drawBarHighlight(c, bars, e, getTransformer(axis));
                }
            }
            mLinePaint.setColor(style != null ? style.getHighLightColor() : Color.rgb(255, 187, 115));
            mLinePaint.setStrokeWidth(style != null ? style.getHighlightLineWidth() : Utils.convertDpToPixel(0.5f));
            mLinePaint.setPathEffect(style != null ? style.getDashPathEffectHighlight() : null);
            if (style == null || style.isVerticalHighlightIndicatorEnabled()) {
                Path path = new Path();
                path.moveTo(x, vp.contentTop());
                path.lineTo(x, vp.contentBottom());
                c.drawPath(path, mLinePaint);
            }
            if (h.isDrawHorizontal() && !Float.isNaN(h.getY()) && (style == null || style.isHorizontalHighlightIndicatorEnabled())
                    && vp.isInBoundsY(y)) {
                Path path = new Path();
                path.moveTo(vp.contentLeft(), y);
                path.lineTo(vp.contentRight(), y);
                c.drawPath(path, mLinePaint);
            }
            mLinePaint.setPathEffect(null);
        }
    }

    private LineScatterCandleRadarDataSet<?> firstHighlightStyle() {
        for (ChartData<?> data : getDataObjects()) {
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                if (set instanceof LineScatterCandleRadarDataSet && set.isHighlightEnabled()) {
                    return (LineScatterCandleRadarDataSet<?>) set;
                }
            }
        }
        return null;
    }

    private void drawBarHighlight(Canvas c, BarDataSet set, Entry e, Transformer t) {
        float half = barWidth() / 2f;
        float[] pts = new float[]{e.getX() - half, e.getY() * mPhaseY, e.getX() + half, 0f};
        t.pointValuesToPixel(pts);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(set.getHighLightColor());
        mRenderPaint.setAlpha(set.getHighLightAlpha());
        c.drawRect(Math.min(pts[0], pts[2]), Math.min(pts[1], pts[3]), Math.max(pts[0], pts[2]), Math.max(pts[1], pts[3]), mRenderPaint);
        mRenderPaint.setAlpha(255);
    }

    /** Bar width in x units (see BarData.setBarWidth). */
    protected float barWidth() {
        // Fixed at 0.85 in this stub, so a bar highlight ignores BarData.setBarWidth. The
        // library's bar highlight uses the data's bar width, as drawBarData here does.
        return 0.85f;
    }

    /**
     * The markers of the highlighted values, each where its position says: HIGHTLIGH at the point
     * (with its entry), RIGHT at the right edge on the horizontal line (with the entry only when
     * the cross sits on the entry's value), BOTTOM under the vertical line.
     */
    protected void drawMarkers(Canvas c) {
        if (!mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null || !mViewPortHandler.isInBoundsX(h.getDrawX())) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(h);
            drawMarker(c, mMarker, e, h);
            drawMarker(c, mVerticalMarker, e, h);
        }
    }

    private void drawMarker(Canvas c, IMarker marker, Entry e, Highlight h) {
        if (marker == null) {
            return;
        }
        IMarker.MarkerPosition position = marker.getPosition() == null ? IMarker.MarkerPosition.HIGHTLIGH : marker.getPosition();
        ViewPortHandler vp = mViewPortHandler;
        switch (position) {
            case RIGHT: {
                if (!h.isDrawHorizontal() || !vp.isInBoundsY(h.getDrawY())) {
                    return;
                }
                IDataSet<? extends Entry> set = mData.getDataSetByHighlight(h);
                boolean atEntry = set instanceof LineScatterCandleRadarDataSet
                        && ((LineScatterCandleRadarDataSet<?>) set).getDrawPosition() == Highlight.DrawPosition.SOURCE;
                marker.refreshContent(atEntry ? e : null, h);
                marker.draw(c, vp.contentRight(), h.getDrawY());
                break;
            }
            case BOTTOM:
                marker.refreshContent(e, h);
                marker.draw(c, h.getDrawX(), vp.contentBottom());
                break;
            default:
                if (e == null || !vp.isInBoundsY(h.getDrawY())) {
                    return;
                }
                marker.refreshContent(e, h);
                marker.draw(c, h.getDrawX(), h.getDrawY());
                break;
        }
    }

    // ---- data renderers ----

    /** Lines (straight or cubic), filled area, circles and values of each visible line data set. */
    protected void drawLineData(Canvas c, LineData data, LineDataProvider provider) {
        for (ILineDataSet iset : data.getDataSets()) {
            if (!(iset instanceof LineDataSet) || !iset.isVisible() || iset.getEntryCount() == 0) {
                continue;
            }
            LineDataSet set = (LineDataSet) iset;
            Transformer t = getTransformer(set.getAxisDependency());
            int n = set.getEntryCount();
            float[] pts = new float[n * 2];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[i * 2] = e.getX();
                pts[i * 2 + 1] = e.getY() * mPhaseY;
            }
            t.pointValuesToPixel(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            // Modes other than cubic are drawn as straight segments in this stub; the library
            // draws STEPPED as steps and HORIZONTAL_BEZIER as horizontal curves.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER && n > 2) {
                float k = set.getCubicIntensity();
                for (int i = 1; i < n; i++) {
                    int prev2 = Math.max(i - 2, 0);
                    int next = Math.min(i + 1, n - 1);
                    float c1x = pts[(i - 1) * 2] + (pts[i * 2] - pts[prev2 * 2]) * k;
                    float c1y = pts[(i - 1) * 2 + 1] + (pts[i * 2 + 1] - pts[prev2 * 2 + 1]) * k;
                    float c2x = pts[i * 2] - (pts[next * 2] - pts[(i - 1) * 2]) * k;
                    float c2y = pts[i * 2 + 1] - (pts[next * 2 + 1] - pts[(i - 1) * 2 + 1]) * k;
                    path.cubicTo(c1x, c1y, c2x, c2y, pts[i * 2], pts[i * 2 + 1]);
                }
            } else {
                for (int i = 1; i < n; i++) {
                    path.lineTo(pts[i * 2], pts[i * 2 + 1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                drawLineFill(c, set, t, path, pts, provider);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < n; i++) {
                    mRenderPaint.setColor(set.getCircleColor());
                    c.drawCircle(pts[i * 2], pts[i * 2 + 1], set.getCircleRadius(), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(set.getCircleHoleColor());
                        // The hole is half the circle radius in this stub; the library uses the
                        // data set's own circle hole radius.
                        c.drawCircle(pts[i * 2], pts[i * 2 + 1], set.getCircleRadius() / 2f, mRenderPaint);
                    }
                }
            }
            if (set.isDrawValuesEnabled()) {
                drawValues(c, set, pts);
            }
        }
    }

    private void drawLineFill(Canvas c, LineDataSet set, Transformer t, Path line, float[] pts, LineDataProvider provider) {
        float fillY;
        if (set.getFillFormatter() != null) {
            fillY = set.getFillFormatter().getFillLinePosition(set, provider);
        } else {
            YAxis axis = getAxis(set.getAxisDependency());
            if (set.getYMax() > 0 && set.getYMin() < 0) {
                fillY = 0f;
            } else {
                fillY = set.getYMin() >= 0 ? axis.mAxisMinimum : axis.mAxisMaximum;
            }
        }
        float fillPx = (float) t.getPixelForValues(0f, fillY).y;
        Path fill = new Path(line);
        fill.lineTo(pts[pts.length - 2], fillPx);
        fill.lineTo(pts[0], fillPx);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(fill);
            ViewPortHandler vp = mViewPortHandler;
            drawable.setBounds((int) vp.contentLeft(), (int) vp.contentTop(), (int) vp.contentRight(), (int) vp.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    private void drawValues(Canvas c, IDataSet<? extends Entry> set, float[] pts) {
        if (!(set instanceof com.github.mikephil.charting.data.BaseDataSet)) {
            return;
        }
        com.github.mikephil.charting.data.BaseDataSet<?> style = (com.github.mikephil.charting.data.BaseDataSet<?>) set;
        mValuePaint.setTextSize(style.getValueTextSize());
        mValuePaint.setColor(style.getValueTextColor());
        // Values always show one decimal in this stub; the library formats each value with the
        // data set's value formatter.
        DecimalFormat format = new DecimalFormat("###,###,##0.0");
        for (int i = 0; i < set.getEntryCount() && i * 2 + 1 < pts.length; i++) {
            if (mViewPortHandler.isInBoundsX(pts[i * 2])) {
                c.drawText(format.format(set.getEntryForIndex(i).getY()), pts[i * 2],
                        pts[i * 2 + 1] - Utils.convertDpToPixel(4f), mValuePaint);
            }
        }
    }

    /** Candles: shadow from low to high and body from open to close, coloured by direction. */
    protected void drawCandleData(Canvas c, CandleData data) {
        ViewPortHandler vp = mViewPortHandler;
        for (CandleDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            float space = set.getBarSpace();
            float[] pts = new float[8];
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float x = e.getX();
                pts[0] = x;
                pts[1] = e.getHigh() * mPhaseY;
                pts[2] = x;
                pts[3] = e.getLow() * mPhaseY;
                pts[4] = x - 0.5f + space;
                pts[5] = e.getOpen() * mPhaseY;
                pts[6] = x + 0.5f - space;
                pts[7] = e.getClose() * mPhaseY;
                t.pointValuesToPixel(pts);
                if (pts[6] < vp.contentLeft() - 2 || pts[4] > vp.contentRight() + 2) {
                    continue;
                }
                int color;
                Paint.Style style;
                if (e.getClose() > e.getOpen()) {
                    color = set.getIncreasingColor();
                    style = set.getIncreasingPaintStyle();
                } else if (e.getClose() < e.getOpen()) {
                    color = set.getDecreasingColor();
                    style = set.getDecreasingPaintStyle();
                } else {
                    color = set.getNeutralColor();
                    style = Paint.Style.STROKE;
                }
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(set.getShadowWidth());
                mRenderPaint.setColor(set.getShadowColor() == CandleDataSet.COLOR_NONE ? color : set.getShadowColor());
                if (set.getShowCandleBar()) {
                    c.drawLine(pts[0], pts[1], pts[2], pts[3], mRenderPaint);
                    mRenderPaint.setColor(color);
                    mRenderPaint.setStyle(style);
                    float top = Math.min(pts[5], pts[7]);
                    float bottom = Math.max(pts[5], pts[7]);
                    if (bottom - top < 1f) {
                        c.drawLine(pts[4], top, pts[6], top, mRenderPaint);
                    } else {
                        c.drawRect(pts[4], top, pts[6], bottom, mRenderPaint);
                    }
                } else {
                    mRenderPaint.setColor(color);
                    c.drawLine(pts[0], pts[1], pts[2], pts[3], mRenderPaint);
                    c.drawLine(pts[4], pts[5], pts[0], pts[5], mRenderPaint);
                    c.drawLine(pts[0], pts[7], pts[6], pts[7], mRenderPaint);
                }
            }
        }
    }

    /** Bars from 0 to each value, coloured per entry. */
    protected void drawBarData(Canvas c, BarData data) {
        ViewPortHandler vp = mViewPortHandler;
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            float[] pts = new float[4];
            mRenderPaint.setStyle(Paint.Style.FILL);
            // In this stub each entry is one plain bar from 0 to its y. The library also draws
            // stacked entries segment by segment, and bar shadows when the chart enables them.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                pts[0] = e.getX() - half;
                pts[1] = e.getY() * mPhaseY;
                pts[2] = e.getX() + half;
                pts[3] = 0f;
                t.pointValuesToPixel(pts);
                if (pts[2] < vp.contentLeft() || pts[0] > vp.contentRight()) {
                    continue;
                }
                mRenderPaint.setColor(set.getColor(i));
                float top = Math.min(pts[1], pts[3]);
                float bottom = Math.max(pts[1], pts[3]);
                c.drawRect(pts[0], top, pts[2], bottom, mRenderPaint);
                if (set.getBarBorderWidth() > 0f) {
                    mLinePaint.setColor(set.getBarBorderColor());
                    mLinePaint.setStrokeWidth(set.getBarBorderWidth());
                    c.drawRect(pts[0], top, pts[2], bottom, mLinePaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                float[] vpts = new float[set.getEntryCount() * 2];
                for (int i = 0; i < set.getEntryCount(); i++) {
                    vpts[i * 2] = set.getEntryForIndex(i).getX();
                    vpts[i * 2 + 1] = set.getEntryForIndex(i).getY() * mPhaseY;
                }
                t.pointValuesToPixel(vpts);
                drawValues(c, set, vpts);
            }
        }
    }
}
