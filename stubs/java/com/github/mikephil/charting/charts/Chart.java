// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** A chart view: its data, x axis, legend, description, highlights, markers and listeners. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    public static final String LOG_TAG = "MPAndroidChart";

    protected boolean mLogEnabled = false;
    protected T mData;
    protected boolean mHighLightPerTapEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected ChartTouchListener mChartTouchListener;
    private String mNoDataText = "No chart data available.";
    private OnChartGestureListener mGestureListener;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected float mPhaseY = 1f;
    private ValueAnimator mAnimator;
    private float mExtraTopOffset;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;
    protected final List<Runnable> mJobs = new ArrayList<>();
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Paint mLegendPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** Sets the data and recomputes ranges, axes and offsets. The highlights are kept. */
    public void setData(T data) {
        // Unlike the library, this stub gives the data sets no default value formatter before the
        // recompute.
        mData = data;
        if (data != null) {
            notifyDataSetChanged();
            if (mLogEnabled) {
                Log.i(LOG_TAG, "Data is set: " + data.getDataSetCount() + " data sets, " + data.getEntryCount() + " entries");
            }
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes ranges, axes and offsets after the data (or an entry list it holds) changed. */
    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartTouchListener getOnTouchListener() {
        return mChartTouchListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return mDragDecelerationEnabled;
    }

    /** Share of the fling speed kept from one frame to the next. */
    public float getDragDecelerationFrictionCoef() {
        // Fixed at 0.9 in this stub. The library keeps this in a field, 0.9 by default, that
        // setDragDecelerationFrictionCoef can change.
        return 0.9f;
    }

    /** Extra room above the content area, in dp. */
    public void setExtraTopOffset(float offsetDp) {
        mExtraTopOffset = Utils.convertDpToPixel(offsetDp);
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    /** The marker drawn for highlighted values (see IMarker.MarkerPosition for where). */
    public void setMarker(IMarker marker) {
        mMarker = marker;
        if (marker instanceof MarkerView) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    /** Older name of setDrawMarkers. */
    public void setDrawMarkerViews(boolean enabled) {
        setDrawMarkers(enabled);
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Shows these highlights (null clears them) without telling the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        setLastHighlighted(highs);
        invalidate();
    }

    /** Shows one highlight (null clears it) and, when asked, tells the selection listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        setLastHighlighted(mIndicesToHighlight);
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    protected void setLastHighlighted(Highlight[] highs) {
        if (mChartTouchListener != null) {
            mChartTouchListener.setLastHighlighted(highs == null || highs.length == 0 ? null : highs[0]);
        }
    }

    /** Grows the values from 0 to their height over the duration. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(Easing.getEasingFunctionFromOption(option));
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    /** Keeps the parents from taking over the touch (while dragging or zooming). */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** Runs the job now if the chart has its size, otherwise once it gets one. */
    protected void addViewportJob(Runnable job) {
        // Runs the job at once in this stub, so it finishes before this method returns. The
        // library posts it to the view's message queue instead.
        if (mViewPortHandler.hasChartDimens()) {
            job.run();
        } else {
            mJobs.add(job);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || mData == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            mViewPortHandler.setChartDimens(w, h);
            if (mData != null) {
                notifyDataSetChanged();
            }
            // Queued jobs run here directly, in the order they were added. The library posts each
            // one to the message queue instead.
            List<Runnable> jobs = new ArrayList<>(mJobs);
            mJobs.clear();
            for (Runnable job : jobs) {
                job.run();
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
        }
    }

    /** The description text in the lower right corner of the content area. */
    protected void drawDescription(Canvas c) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null
                || mDescription.getText().isEmpty()) {
            return;
        }
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(mDescription.getText(), mViewPortHandler.contentRight() - mDescription.getXOffset(),
                mViewPortHandler.contentBottom() - mDescription.getYOffset(), mDescPaint);
    }

    /** Height the legend takes under the content area (0 when it is off or drawn inside). */
    protected float getLegendHeight() {
        if (mLegend == null || !mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mData == null) {
            return 0f;
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        return fm.descent - fm.ascent + mLegend.getYOffset() * 2f;
    }

    /** One row of data set colours and labels at the bottom (or inside, at the bottom of the content). */
    protected void drawLegend(Canvas c) {
        // Draws only one row of square forms. Unlike the library's legend renderer, it ignores the
        // legend's form shape, orientation, vertical alignment and wrapping, and it shows one
        // colour per data set with a non-empty label.
        if (mLegend == null || !mLegend.isEnabled() || mData == null) {
            return;
        }
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                colors.add(set.getColor());
                labels.add(set.getLabel());
            }
        }
        if (labels.isEmpty()) {
            return;
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        mLegendPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        float form = mLegend.getFormSize();
        float total = 0f;
        for (int i = 0; i < labels.size(); i++) {
            total += form + mLegend.getFormToTextSpace() + mLegendPaint.measureText(labels.get(i));
            if (i > 0) {
                total += mLegend.getXEntrySpace();
            }
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = mViewPortHandler.contentRight() - mLegend.getXOffset() - total;
                break;
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            default:
                x = mViewPortHandler.contentLeft() + mLegend.getXOffset();
                break;
        }
        float baseline = mLegend.isDrawInsideEnabled()
                ? mViewPortHandler.contentBottom() - mLegend.getYOffset() - fm.descent
                : getHeight() - mLegend.getYOffset() - fm.descent;
        float formTop = baseline + (fm.ascent + fm.descent) / 2f - form / 2f;
        for (int i = 0; i < labels.size(); i++) {
            mLegendPaint.setColor(colors.get(i));
            c.drawRect(x, formTop, x + form, formTop + form, mLegendPaint);
            x += form + mLegend.getFormToTextSpace();
            mLegendPaint.setColor(mLegend.getTextColor());
            c.drawText(labels.get(i), x, baseline, mLegendPaint);
            x += mLegendPaint.measureText(labels.get(i)) + mLegend.getXEntrySpace();
        }
    }
}
