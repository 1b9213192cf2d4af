// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/** Fork: base of the free markers. */
public abstract class BaseFreeMarker implements IFreeMarker {

    protected final Paint mLinePaint;
    protected final Path mPath = new Path();
    protected int mLineColor;
    /** Scratch points for hit tests in pixels. */
    protected final MPPointF mTouchPoint = new MPPointF();
    protected final MPPointF mTemporaryPoint = new MPPointF();
    /** How far from a line or handle a touch still hits it, in pixels. */
    protected final float mTouchRadius = Utils.convertDpToPixel(12f);
    protected final float mHandleRadius = Utils.convertDpToPixel(4f);

    private final FreeMarkerType mType;
    private int mId;
    private boolean mEditEnable = true;
    private MPPointF mLeftPoint;
    private MPPointF mRightPoint;
    private String mLeftXLabel;
    private String mRightXLabel;

    public BaseFreeMarker(FreeMarkerType type, int color) {
        mType = type;
        mLineColor = color;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(color);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1.5f));
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public boolean isEditEnable() {
        return mEditEnable;
    }

    @Override
    public void setEditEnable(boolean editEnable) {
        mEditEnable = editEnable;
    }

    @Override
    public MPPointF getLeftPoint() {
        return mLeftPoint;
    }

    @Override
    public void setLeftPoint(MPPointF point) {
        mLeftPoint = point;
    }

    @Override
    public MPPointF getRightPoint() {
        return mRightPoint;
    }

    @Override
    public void setRightPoint(MPPointF point) {
        mRightPoint = point;
    }

    @Override
    public String getLeftXLabel() {
        return mLeftXLabel;
    }

    @Override
    public void setLeftXLabel(String label) {
        mLeftXLabel = label;
    }

    @Override
    public String getRightXLabel() {
        return mRightXLabel;
    }

    @Override
    public void setRightXLabel(String label) {
        mRightXLabel = label;
    }

    @Override
    public int getColor() {
        return mLineColor;
    }

    @Override
    public FreeMarkerType getType() {
        return mType;
    }

    /** Takes hold of the marker when the touch is on it or on one of its handles. */
    @Override
    public boolean onClick(float x, float y, Transformer provider) {
        return isInBound(x, y, provider) || isInLeftBound(x, y, provider) || isInRightBound(x, y, provider);
    }

    /** The pixel of a value point, or null. */
    protected MPPointD toPixel(MPPointF value, Transformer provider) {
        return value == null ? null : provider.getPixelForValues(value.x, value.y);
    }

    protected boolean isNear(MPPointD pixel, float x, float y) {
        if (pixel == null) {
            return false;
        }
        mTouchPoint.x = x;
        mTouchPoint.y = y;
        mTemporaryPoint.x = (float) pixel.x;
        mTemporaryPoint.y = (float) pixel.y;
        return com.github.mikephil.charting.utils.GeometryUtils.isInCircle(mTouchPoint, mTemporaryPoint, mTouchRadius);
    }

    /** A filled circle in the marker colour, drawn on the points of a marker being edited. */
    protected void drawHandle(Canvas canvas, MPPointD pixel) {
        Paint.Style style = mLinePaint.getStyle();
        mLinePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) pixel.x, (float) pixel.y, mHandleRadius, mLinePaint);
        mLinePaint.setStyle(style);
    }
}
