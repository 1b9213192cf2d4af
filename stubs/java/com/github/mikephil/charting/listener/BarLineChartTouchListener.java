// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Touch handling of line, candle, bar and combined charts: drag and fling to scroll, two fingers
 * to zoom, tap / long press / drag to highlight, and (fork) drawing, selecting and moving free
 * markers.
 */
public class BarLineChartTouchListener extends ChartTouchListener {

    private static final int PART_WHOLE = 0;
    private static final int PART_LEFT = 1;
    private static final int PART_RIGHT = 2;

    private final BarLineChartBase<?> mBarChart;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mSavedMatrix = new Matrix();
    private final MPPointF mTouchStartPoint = new MPPointF();
    private final MPPointF mTouchPointCenter = new MPPointF();
    private float mSavedXDist = 1f;
    private float mSavedYDist = 1f;
    private float mSavedDist = 1f;
    private VelocityTracker mVelocityTracker;
    private long mDecelerationLastTime;
    private final MPPointF mDecelerationCurrentPoint = new MPPointF();
    private final MPPointF mDecelerationVelocity = new MPPointF();
    private final float mDragTriggerDist;
    private final float mMinScalePointerDistance;
    private boolean mDragAllowed = true;
    private boolean mFeedDetector;
    private boolean mIgnoreUntilUp;
    private IFreeMarker mEditingMarker;
    private int mEditPart;
    private boolean mCreatingMarker;
    private final MPPointF mLastValue = new MPPointF();

    public BarLineChartTouchListener(BarLineChartBase<?> chart, float dragTriggerDistance) {
        super(chart);
        mBarChart = chart;
        mDragTriggerDist = dragTriggerDistance;
        mMinScalePointerDistance = Utils.convertDpToPixel(3.5f);
    }

    /** Fork: allows (true) or forbids (false) scrolling by drag. */
    public void setDragAllowed(boolean dragAllowed) {
        mDragAllowed = dragAllowed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        ViewPortHandler vp = mBarChart.getViewPortHandler();
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            startAction(event);
            stopDeceleration();
            mSavedMatrix.set(vp.getMatrixTouch());
            mTouchStartPoint.x = event.getX();
            mTouchStartPoint.y = event.getY();
            mIgnoreUntilUp = false;
            if (mTouchMode == DRAW_MARKER) {
                startNewMarker(event);
            } else {
                mTouchMode = NONE;
                if (mBarChart.isDrawOther()) {
                    touchFreeMarkers(event);
                }
            }
            mFeedDetector = mTouchMode == NONE && !mIgnoreUntilUp;
        }
        // The gesture detector is fed only when the finger went down in mode 0 without being held
        // by a marker, for the rest of that touch. MPAndroidChart instead feeds it on every event
        // while the touch mode is NONE, and first returns early when dragging and both scale axes
        // are disabled; this stub has no such early return.
        if (mFeedDetector) {
            mGestureDetector.onTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && !mIgnoreUntilUp && mTouchMode != EDIT_MARKER
                        && mTouchMode != HIGHLIGHT_DRAG) {
                    startZoom(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIgnoreUntilUp) {
                    break;
                }
                if (mTouchMode == EDIT_MARKER) {
                    moveMarker(event);
                } else if (mTouchMode == DRAG) {
                    performDrag(event);
                } else if (mTouchMode == X_ZOOM || mTouchMode == Y_ZOOM || mTouchMode == PINCH_ZOOM) {
                    performZoom(event);
                } else if (mTouchMode == HIGHLIGHT_DRAG) {
                    performHighlightDrag(event);
                } else if (mTouchMode == NONE
                        && distance(event.getX(), mTouchStartPoint.x, event.getY(), mTouchStartPoint.y) > mDragTriggerDist) {
                    boolean canPan = mBarChart.isDragEnabled() && mDragAllowed
                            && (!vp.isFullyZoomedOut() || !vp.hasNoDragOffset());
                    if (canPan) {
                        mLastGesture = ChartGesture.DRAG;
                        mTouchMode = DRAG;
                        if (Math.abs(event.getX() - mTouchStartPoint.x) > Math.abs(event.getY() - mTouchStartPoint.y)) {
                            mChart.disableScroll();
                        }
                        performDrag(event);
                    } else if (mBarChart.isHighlightPerDragEnabled()) {
                        mLastGesture = ChartGesture.DRAG;
                        mTouchMode = HIGHLIGHT_DRAG;
                        mChart.disableScroll();
                        performHighlightDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mTouchMode == X_ZOOM || mTouchMode == Y_ZOOM || mTouchMode == PINCH_ZOOM) {
                    // Only a zoom mode turns into POST_ZOOM here, so a second finger lifting
                    // during a drag or highlight drag keeps that mode. MPAndroidChart sets
                    // POST_ZOOM on every pointer-up, which ends the drag.
                    mTouchMode = POST_ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchMode == DRAG && mBarChart.isDragDecelerationEnabled()) {
                    startDeceleration(event);
                }
                endGesture(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                endGesture(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void endGesture(MotionEvent event) {
        if (mTouchMode == EDIT_MARKER) {
            finishMarker();
        } else if (mTouchMode == HIGHLIGHT_DRAG && !mBarChart.isHighlightPerTapEnabled()) {
            performHighlight(null, event);
        }
        if (mTouchMode != DRAW_MARKER) {
            mTouchMode = NONE;
        }
        mIgnoreUntilUp = false;
        mFeedDetector = false;
        mChart.enableScroll();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        endAction(event);
    }

    private void startZoom(MotionEvent event) {
        mChart.disableScroll();
        mSavedXDist = Math.abs(event.getX(0) - event.getX(1));
        mSavedYDist = Math.abs(event.getY(0) - event.getY(1));
        mSavedDist = spacing(event);
        // Zoom starts only when the fingers are more than three times 3.5dp apart, about 10.5dp.
        // MPAndroidChart compares against a fixed 10 pixels at this step.
        if (mSavedDist <= mMinScalePointerDistance * 3f) {
            return;
        }
        if (mBarChart.isPinchZoomEnabled()) {
            mTouchMode = PINCH_ZOOM;
        } else if (mBarChart.isScaleXEnabled() && (mSavedXDist > mSavedYDist || !mBarChart.isScaleYEnabled())) {
            mTouchMode = X_ZOOM;
        } else if (mBarChart.isScaleYEnabled()) {
            mTouchMode = Y_ZOOM;
        } else {
            return;
        }
        mSavedMatrix.set(mBarChart.getViewPortHandler().getMatrixTouch());
        mTouchPointCenter.x = (event.getX(0) + event.getX(1)) / 2f;
        mTouchPointCenter.y = (event.getY(0) + event.getY(1)) / 2f;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void performDrag(MotionEvent event) {
        mLastGesture = ChartGesture.DRAG;
        float dX = event.getX() - mTouchStartPoint.x;
        float dY = event.getY() - mTouchStartPoint.y;
        mMatrix.set(mSavedMatrix);
        mMatrix.postTranslate(dX, dY);
        mBarChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartTranslate(event, dX, dY);
        }
    }

    private void performZoom(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        ViewPortHandler vp = mBarChart.getViewPortHandler();
        float scaleX = 1f;
        float scaleY = 1f;
        if (mTouchMode == PINCH_ZOOM) {
            float scale = spacing(event) / mSavedDist;
            scaleX = mBarChart.isScaleXEnabled() ? scale : 1f;
            scaleY = mBarChart.isScaleYEnabled() ? scale : 1f;
            mLastGesture = ChartGesture.PINCH_ZOOM;
        } else if (mTouchMode == X_ZOOM) {
            scaleX = Math.abs(event.getX(0) - event.getX(1)) / mSavedXDist;
            mLastGesture = ChartGesture.X_ZOOM;
        } else {
            scaleY = Math.abs(event.getY(0) - event.getY(1)) / mSavedYDist;
            mLastGesture = ChartGesture.Y_ZOOM;
        }
        if (Float.isNaN(scaleX) || Float.isInfinite(scaleX) || Float.isNaN(scaleY) || Float.isInfinite(scaleY)) {
            return;
        }
        // The scale is applied without first asking the view port whether it can zoom further in
        // or out. MPAndroidChart checks canZoomIn/OutMore for each axis and skips the refresh when
        // neither axis can change.
        mMatrix.set(mSavedMatrix);
        mMatrix.postScale(scaleX, scaleY, mTouchPointCenter.x - vp.offsetLeft(), mTouchPointCenter.y - vp.contentBottom());
        vp.refresh(mMatrix, mChart, true);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartScale(event, scaleX, scaleY);
        }
    }

    /** Moves the highlight to the value under the finger; the listener hears only of a new entry. */
    private void performHighlightDrag(MotionEvent event) {
        Highlight h = mBarChart.getHighlightByTouchPoint(event.getX(), event.getY());
        if (h == null) {
            return;
        }
        // Every touch point that hits a value re-highlights it, passing false only when the entry
        // is unchanged. MPAndroidChart calls highlightValue only when the highlight differs from
        // the last one.
        boolean newEntry = !h.equalTo(mLastHighlighted);
        mLastHighlighted = h;
        mChart.highlightValue(h, newEntry);
    }

    private void startDeceleration(MotionEvent event) {
        if (mVelocityTracker == null) {
            return;
        }
        ViewConfiguration config = ViewConfiguration.get(mChart.getContext());
        mVelocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
        float vx = mVelocityTracker.getXVelocity();
        float vy = mVelocityTracker.getYVelocity();
        if (Math.abs(vx) > config.getScaledMinimumFlingVelocity() || Math.abs(vy) > config.getScaledMinimumFlingVelocity()) {
            mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
            mDecelerationCurrentPoint.x = event.getX();
            mDecelerationCurrentPoint.y = event.getY();
            mDecelerationVelocity.x = vx;
            mDecelerationVelocity.y = vy;
            mChart.postInvalidateOnAnimation();
        }
    }

    /** Continues a fling: called by the chart on each frame. */
    public void computeScroll() {
        if (mDecelerationVelocity.x == 0f && mDecelerationVelocity.y == 0f) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        float friction = mBarChart.getDragDecelerationFrictionCoef();
        mDecelerationVelocity.x *= friction;
        mDecelerationVelocity.y *= friction;
        float dt = Math.max(0, now - mDecelerationLastTime) / 1000f;
        float dx = mDecelerationVelocity.x * dt;
        float dy = mDecelerationVelocity.y * dt;
        mDecelerationLastTime = now;
        mDecelerationCurrentPoint.x += dx;
        mDecelerationCurrentPoint.y += dy;
        ViewPortHandler vp = mBarChart.getViewPortHandler();
        mMatrix.set(vp.getMatrixTouch());
        mMatrix.postTranslate(dx, dy);
        vp.refresh(mMatrix, mChart, false);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            MotionEvent me = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    mDecelerationCurrentPoint.x, mDecelerationCurrentPoint.y, 0);
            l.onChartTranslate(me, dx, dy);
            me.recycle();
        }
        // The fling stops once both velocity components fall below 1 pixel per second.
        // MPAndroidChart keeps going down to 0.01 and also recalculates the chart offsets when it
        // stops.
        if (Math.abs(mDecelerationVelocity.x) >= 1f || Math.abs(mDecelerationVelocity.y) >= 1f) {
            mChart.postInvalidateOnAnimation();
        } else {
            stopDeceleration();
            mChart.postInvalidate();
        }
    }

    /** Stops a running fling and tells the gesture listener. */
    public void stopDeceleration() {
        boolean running = mDecelerationVelocity.x != 0f || mDecelerationVelocity.y != 0f;
        mDecelerationVelocity.x = 0f;
        mDecelerationVelocity.y = 0f;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (running && l != null) {
            l.onChartStopDeceleration();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mTouchMode != NONE || mIgnoreUntilUp) {
            return;
        }
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
        // A long press here also starts a highlight drag. MPAndroidChart's onLongPress only
        // records the gesture and calls the gesture listener.
        if (mBarChart.isHighlightPerDragEnabled() && mBarChart.getData() != null) {
            mTouchMode = HIGHLIGHT_DRAG;
            mChart.disableScroll();
            performHighlightDrag(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mTouchMode != NONE) {
            return false;
        }
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        if (!mBarChart.isHighlightPerTapEnabled() || mBarChart.getData() == null) {
            return false;
        }
        performHighlight(mBarChart.getHighlightByTouchPoint(e.getX(), e.getY()), e);
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        if (mBarChart.isDoubleTapToZoomEnabled() && mBarChart.getData() != null) {
            ViewPortHandler vp = mBarChart.getViewPortHandler();
            float sx = mBarChart.isScaleXEnabled() ? 1.4f : 1f;
            float sy = mBarChart.isScaleYEnabled() ? 1.4f : 1f;
            mMatrix.set(vp.getMatrixTouch());
            mMatrix.postScale(sx, sy, e.getX() - vp.offsetLeft(), e.getY() - vp.contentBottom());
            vp.refresh(mMatrix, mChart, true);
            if (l != null) {
                l.onChartScale(e, sx, sy);
            }
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    // ---- fork: free markers ----

    /** Mode 8: the touch places a new marker from the chart's factory and drags it until the finger lifts. */
    private void startNewMarker(MotionEvent event) {
        IFreeMarker m = mBarChart.addFreeMarkerAt(event.getX(), event.getY());
        if (m == null) {
            mTouchMode = NONE;
            return;
        }
        mBarChart.setOtherMarkersEditable(false);
        m.setEditEnable(true);
        mBarChart.setCurrentEditMarker(m);
        beginEdit(m, m.getType() == IFreeMarker.FreeMarkerType.Slash ? PART_RIGHT : PART_WHOLE, true, event);
    }

    private void beginEdit(IFreeMarker m, int part, boolean creating, MotionEvent event) {
        mEditingMarker = m;
        mEditPart = part;
        mCreatingMarker = creating;
        MPPointD v = mBarChart.getFreeMarkerTransformer().getValuesByTouchPoint(event.getX(), event.getY());
        mLastValue.x = (float) v.x;
        mLastValue.y = (float) v.y;
        mTouchMode = EDIT_MARKER;
        mChart.disableScroll();
        mChart.invalidate();
    }

    /**
     * Mode 0 with markers shown: a touch on a marker selects it and takes hold of it (a handle of
     * the marker being edited moves that point, elsewhere the whole marker moves); a touch beside
     * every marker ends editing.
     */
    private void touchFreeMarkers(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Transformer t = mBarChart.getFreeMarkerTransformer();
        IFreeMarker current = mBarChart.getCurrentEditMarker();
        IFreeMarker hit = null;
        int part = PART_WHOLE;
        java.util.List<IFreeMarker> markers = new java.util.ArrayList<>(mBarChart.getOtherMarkers());
        java.util.Collections.reverse(markers);
        if (current != null && markers.remove(current)) {
            markers.add(0, current);
        }
        for (IFreeMarker m : markers) {
            boolean editing = m == current && m.isEditEnable();
            if (editing && m.isInLeftBound(x, y, t)) {
                part = PART_LEFT;
            } else if (editing && m.isInRightBound(x, y, t)) {
                part = PART_RIGHT;
            } else if (!(m.isInBound(x, y, t) || m.isInLeftBound(x, y, t) || m.isInRightBound(x, y, t))) {
                continue;
            }
            hit = m;
            break;
        }
        OnFreeMarkerTouchListener listener = getOnFreeMarkerTouchListener();
        if (hit == null) {
            boolean wasEditing = current != null;
            for (IFreeMarker m : mBarChart.getOtherMarkers()) {
                wasEditing |= m.isEditEnable();
            }
            if (wasEditing) {
                mBarChart.setOtherMarkersEditable(false);
                mBarChart.setCurrentEditMarker(null);
                mChart.invalidate();
                if (listener != null) {
                    listener.onTouchOutsideFreeMarkers(x, y);
                }
            }
            return;
        }
        boolean grabbed = hit.onClick(x, y, t);
        if (!mBarChart.getOtherMarkers().contains(hit) && mBarChart.getCurrentEditMarker() == hit) {
            mBarChart.setCurrentEditMarker(null);
        }
        mChart.invalidate();
        if (!grabbed) {
            mIgnoreUntilUp = true;
            return;
        }
        if (hit != current || !hit.isEditEnable()) {
            mBarChart.setOtherMarkersEditable(false);
            hit.setEditEnable(true);
            mBarChart.setCurrentEditMarker(hit);
            if (listener != null) {
                listener.onFreeMarkerSelected(EDIT_MARKER, hit, true);
            }
        }
        if (listener != null) {
            listener.onFreeMarkerTouched(EDIT_MARKER, hit, false);
        }
        beginEdit(hit, part, false, event);
    }

    private void moveMarker(MotionEvent event) {
        IFreeMarker m = mEditingMarker;
        MPPointF left = m.getLeftPoint();
        MPPointF right = m.getRightPoint();
        if (left == null || right == null) {
            return;
        }
        MPPointD v = mBarChart.getFreeMarkerTransformer().getValuesByTouchPoint(event.getX(), event.getY());
        float vx = (float) v.x;
        float vy = (float) v.y;
        if (mEditPart == PART_LEFT) {
            left.x = vx;
            left.y = vy;
        } else if (mEditPart == PART_RIGHT) {
            right.x = vx;
            right.y = vy;
        } else {
            float dx = vx - mLastValue.x;
            float dy = vy - mLastValue.y;
            left.x += dx;
            left.y += dy;
            if (right != left) {
                right.x += dx;
                right.y += dy;
            }
        }
        mLastValue.x = vx;
        mLastValue.y = vy;
        mBarChart.updateFreeMarkerLabels(m);
        mChart.invalidate();
    }

    /** The finger lifted: a new marker is reported as finished (mode 0) and as added (mode 9). */
    private void finishMarker() {
        IFreeMarker m = mEditingMarker;
        boolean created = mCreatingMarker;
        mEditingMarker = null;
        mCreatingMarker = false;
        mTouchMode = NONE;
        OnFreeMarkerTouchListener listener = getOnFreeMarkerTouchListener();
        if (created && m != null && listener != null) {
            listener.onFreeMarkerTouched(NONE, m, true);
            listener.onFreeMarkerTouched(EDIT_MARKER, m, true);
        }
        mChart.invalidate();
    }
}
