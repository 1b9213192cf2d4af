// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The content rectangle of a chart and its touch matrix (scale and translation of the data area).
 * Content coordinates run from 0 to the content width in x and from minus the content height to 0
 * in y; the touch matrix maps them before they are shifted to the content rectangle.
 */
public class ViewPortHandler {

    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    /**
     * The y scale limits and the y drag offset are fixed here, while MPAndroidChart lets them be
     * set.
     */
    private final float mMinScaleY = 1f;
    private final float mMaxScaleY = Float.MAX_VALUE;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransOffsetX;
    private final float mTransOffsetY = 0f;
    private final float[] mVals = new float[9];

    public void setChartDimens(float width, float height) {
        float left = offsetLeft();
        float top = offsetTop();
        float right = offsetRight();
        float bottom = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Takes newMatrix as the touch matrix, keeps it within the allowed scale and translation, and hands the result back in newMatrix. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale(mMatrixTouch);
        // Unlike MPAndroidChart, this stub skips a null chart instead of dereferencing it.
        if (invalidate && chart != null) {
            chart.invalidate();
        }
        newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /** Fork: resets the touch matrix to no zoom and no translation (within the current scale limits). */
    public void resetTouchMatrix(boolean invalidate, View chart) {
        refresh(new Matrix(), chart, invalidate);
    }

    public void limitTransAndScale(Matrix matrix) {
        matrix.getValues(mVals);
        float sx = mVals[Matrix.MSCALE_X];
        float sy = mVals[Matrix.MSCALE_Y];
        float tx = mVals[Matrix.MTRANS_X];
        float ty = mVals[Matrix.MTRANS_Y];
        // A non-finite scale falls back to the minimum and a non-finite translation to zero;
        // MPAndroidChart makes no such check.
        sx = isFinite(sx) ? Math.min(Math.max(mMinScaleX, sx), mMaxScaleX) : mMinScaleX;
        sy = isFinite(sy) ? Math.min(Math.max(mMinScaleY, sy), mMaxScaleY) : mMinScaleY;
        if (!isFinite(tx)) {
            tx = 0f;
        }
        if (!isFinite(ty)) {
            ty = 0f;
        }
        float width = mContentRect.width();
        float height = mContentRect.height();
        float maxTransX = -width * (sx - 1f);
        tx = Math.min(Math.max(tx, maxTransX - mTransOffsetX), mTransOffsetX);
        float maxTransY = height * (sy - 1f);
        ty = Math.max(Math.min(ty, maxTransY + mTransOffsetY), -mTransOffsetY);
        mScaleX = sx;
        mScaleY = sy;
        mVals[Matrix.MSCALE_X] = sx;
        mVals[Matrix.MSCALE_Y] = sy;
        mVals[Matrix.MTRANS_X] = tx;
        mVals[Matrix.MTRANS_Y] = ty;
        // This stub clears skew and perspective, while MPAndroidChart writes back only scale and
        // translation and keeps the rest of the matrix.
        mVals[Matrix.MSKEW_X] = 0f;
        mVals[Matrix.MSKEW_Y] = 0f;
        mVals[Matrix.MPERSP_0] = 0f;
        mVals[Matrix.MPERSP_1] = 0f;
        mVals[Matrix.MPERSP_2] = 1f;
        matrix.setValues(mVals);
    }

    private static boolean isFinite(float v) {
        return !Float.isNaN(v) && !Float.isInfinite(v);
    }

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        // Non-finite limits are replaced, and a maximum below the minimum is raised to it;
        // MPAndroidChart only raises a minimum under 1 and replaces a zero maximum.
        mMinScaleX = isFinite(minScaleX) && minScaleX >= 1f ? minScaleX : 1f;
        mMaxScaleX = isFinite(maxScaleX) && maxScaleX > 0f ? maxScaleX : Float.MAX_VALUE;
        if (mMaxScaleX < mMinScaleX) {
            mMaxScaleX = mMinScaleX;
        }
        limitTransAndScale(mMatrixTouch);
    }

    public void setDragOffsetX(float px) {
        mTransOffsetX = px;
    }

    public boolean hasNoDragOffset() {
        return mTransOffsetX <= 0f && mTransOffsetY <= 0f;
    }

    public boolean isFullyZoomedOutX() {
        return mScaleX <= mMinScaleX && mMinScaleX <= 1f;
    }

    public boolean isFullyZoomedOutY() {
        return mScaleY <= mMinScaleY && mMinScaleY <= 1f;
    }

    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    public boolean isInBoundsX(float x) {
        return x >= mContentRect.left - 1f && x <= mContentRect.right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= mContentRect.top - 1f && y <= mContentRect.bottom + 1f;
    }
}
