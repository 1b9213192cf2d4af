/*
 * Draws an editable text label on a CombinedChart: a speech-bubble outline whose pointer tip sits
 * on the marker's anchor value, the text inside it and, while editing is enabled, a drag handle at
 * the bottom-left and a delete handle at the top-right. The constructor scales the handle bitmaps
 * and computes mWidth and mHeight from the text. drawContent converts the anchor to pixels and
 * stores the box and text rects, which onClick then uses for its hit tests; isInBound uses the
 * computed size instead. setStringText recomputes the size, so a new text takes effect on the next
 * draw.
 */
package com.solvator.fxtoutiao.widget.chart.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.BitmapUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.components.BaseFreeMarker;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.GeometryUtils;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * DrawTextMarker 画线 文字提示
 */

public class DrawTextMarker extends BaseFreeMarker {

    /**
     * Pixel sizes below run through Utils; drawContent and caclueWidthAndHeight rely on OFFSET,
     * EXTRAHEIGHT and RADIUSOFFSET matching the literals 5, 6 and 7 used there.
     */
    private static final int ARCWIDTH = 10;
    private static final int EXTRAHEIGHT = 5;
    private static final int OFFSET = 7;
    private static final int RADIUSOFFSET = 2;
    private static final int TRIANGLEOFFSET = OFFSET - 1;
    private static final float CIRCLERADIUS = Utils.convertDpToPixel(OFFSET);
    private static final int STROKEWIDTH = (int)Utils.convertDpToPixel(1);
    private static final int TEXTSIZE = (int)Utils.convertDpToPixel(12);

    private Context mContext;
    private float mStrokeWidth;
    private float mTextSize;
    private float mCircleRadius;
    /**
     * Whole marker size in pixels from caclueWidthAndHeight; isInBound uses it as the hit box and
     * drawContent derives mRectF from it.
     */
    private int mHeight;
    private int mWidth;
    private int mTextHeight;
    private int mTextWidth;

    private String mStringText;
    /**
     * Box rect in pixels as left by the last drawContent; it stays all zero until the first draw,
     * and onClick tests against whatever the last draw stored.
     */
    private RectF mRectF;
    /**
     * Text rect from the last drawContent, used by onClick to detect taps on the text.
     */
    private RectF mTextRectF;
    private Paint mCirclePaint;
    private Bitmap mDragBitmap;
    private Bitmap mDeleteBitmap;
    private CombinedChart mChart;

    private DrawTextMarker.OnClickTextListener mOnClickTextListener;

    public DrawTextMarker(Context context, CombinedChart chart, int color) {
        this(context, chart, color, "AA");
    }

    public DrawTextMarker(Context context, CombinedChart chart, int color, String sytxt) {
        super(IFreeMarker.FreeMarkerType.Text, color);
        this.mContext = context;
        this.mStringText = sytxt;
        this.mChart = chart;

        this.mCircleRadius = CIRCLERADIUS;
        this.mRectF = new RectF();
        this.mTextRectF = new RectF();
        // Each handle icon is scaled to a square of 2 * (int)(radius - RADIUSOFFSET) pixels so it
        // sits RADIUSOFFSET pixels inside its circle; at a density of 2 the radius is 14, giving a
        // 24-pixel icon drawn 2 pixels in from the circle's edge.
        this.mDragBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.text_move);
        this.mDragBitmap = BitmapUtil.zoomImg(this.mDragBitmap, 2 * (int)(this.mCircleRadius - RADIUSOFFSET), 2 * (int)(this.mCircleRadius - RADIUSOFFSET));
        this.mDeleteBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.text_delete);
        this.mDeleteBitmap = BitmapUtil.zoomImg(this.mDeleteBitmap, 2 * (int)(this.mCircleRadius - RADIUSOFFSET), 2 * (int)(this.mCircleRadius - RADIUSOFFSET));

        // initPaint must run before caclueWidthAndHeight, because the text measurements use the
        // text size set on mLinePaint there.
        this.initPaint();
        this.caclueWidthAndHeight();
    }

    private void initPaint() {
        this.mStrokeWidth = STROKEWIDTH;
        this.mTextSize = TEXTSIZE;

        this.mLinePaint.setStyle(Paint.Style.STROKE);
        this.mLinePaint.setStrokeWidth(this.mStrokeWidth);
        this.mLinePaint.setTextSize(this.mTextSize);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the handle circles are filled in the marker's line
        // color.
        this.mCirclePaint = new Paint(1);
        this.mCirclePaint.setStyle(Paint.Style.FILL);
        this.mCirclePaint.setColor(this.mLineColor);
        this.mCirclePaint.setStrokeWidth(this.mStrokeWidth);
    }

    private void caclueWidthAndHeight() {
        this.mTextWidth = Utils.calcTextWidth(this.mLinePaint, this.mStringText);
        this.mTextHeight = Utils.calcTextHeight(this.mLinePaint, this.mStringText);
        // Only one radius goes into the height, because drawContent takes it off the box bottom.
        // EXTRAHEIGHT matches the Utils.convertDpToPixel(5) gap left between the anchor and the box top. The width
        // adds two radii so both corner circles fit.
        this.mHeight = this.mTextHeight + (int)(Utils.convertDpToPixel(OFFSET) * 2.0F) + (int)Utils.convertDpToPixel(EXTRAHEIGHT) + (int)this.mCircleRadius;
        // At density 2 with text 40 wide and 16 high: width = 40 + 28 + 2 * 14 = 96 and height =
        // 16 + 28 + 10 + 14 = 68.
        this.mWidth = this.mTextWidth + (int)(Utils.convertDpToPixel(OFFSET) * 2.0F) + 2 * (int)this.mCircleRadius;
    }

    /**
     * The hit box spans the marker width centered on the anchor pixel, with 1 pixel of slack on
     * each side, and runs from the anchor down to anchor + mHeight. For example, an anchor at
     * (100, 50) with width 96 and height 68 accepts x from 51 to 149 and y from 50 to 118. Without
     * an anchor point it returns false.
     */
    public boolean isInBound(float x, float y, Transformer provider) {
        boolean result = false;
        MPPointF pointf = this.getLeftPoint();
        if(pointf != null) {
            MPPointD pixelPoint = provider.getPixelForValues(pointf.x, pointf.y);
            if ((pixelPoint.x - getWidth() / 2) <= (x + 1.0f) && (pixelPoint.x + getWidth() / 2) >= (x - 1.0f) && pixelPoint.y <= y && (pixelPoint.y + getHeight()) >= y) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only the left point serves as the anchor, so the left and right tests both fall back to the
     * whole-box test.
     */
    public boolean isInLeftBound(float x, float y, Transformer provider) {
        return this.isInBound(x, y, provider);
    }

    public boolean isInRightBound(float x, float y, Transformer provider) {
        return this.isInBound(x, y, provider);
    }

    /**
     * Without an anchor point nothing happens and false is returned. While editing, the delete
     * circle at the box's top-right corner is tested first, then the text rect, and only touches
     * outside both reach the base handling. The first two cases act on the touch but still return
     * false.
     */
    public boolean onClick(float x, float y, Transformer provider) {
        boolean result = false;
        if(this.getLeftPoint() != null) {
            if(this.isEditEnable()) {
                this.mTouchPoint.x = x;
                this.mTouchPoint.y = y;
                this.mTemporaryPoint.x = this.mRectF.right;
                this.mTemporaryPoint.y = this.mRectF.top;
                if(GeometryUtils.isInCircle(this.mTouchPoint, this.mTemporaryPoint, this.mCircleRadius)) {
                    // The marker removes itself from the chart's other-marker list before
                    // notifying, so the listener sees it already gone.
                    this.mChart.getOtherMarkers().remove(this);
                    if(this.mOnClickTextListener != null) {
                        this.mOnClickTextListener.onClickDelete(this);
                    }
                } else if(this.mTextRectF.contains(x, y)) {
                    if(this.mOnClickTextListener != null) {
                        this.mOnClickTextListener.onClickText(this.mStringText);
                    }
                } else {
                    result = super.onClick(x, y, provider);
                }
            } else {
                result = super.onClick(x, y, provider);
            }
        }
        return result;
    }

    public void drawContent(Canvas canvas, Transformer provider) {
        MPPointF pointf = this.getLeftPoint();
        if(pointf != null) {
            MPPointD pixelPoint = provider.getPixelForValues(pointf.x, pointf.y);
            // The path is rebuilt from scratch on each draw, so the bubble follows the anchor as
            // the chart pans or zooms.
            this.mPath.reset();
            this.mLinePaint.setStrokeWidth(this.mStrokeWidth);
            // The pointer runs from the anchor down Utils.convertDpToPixel(5) and Utils.convertDpToPixel(6) to each side. The path goes
            // right foot, tip, left foot, then around the box, ending back at the right foot.
            float yPixelPoint = (float)((double)pixelPoint.y + Utils.convertDpToPixel(5));
            float leftPixelPoint = (float)((double)pixelPoint.x - Utils.convertDpToPixel(6));
            float rightPixelPoint = (float)((double)pixelPoint.x + Utils.convertDpToPixel(6));
            // mRectF is inset by one circle radius from each side of mWidth and ends one radius
            // above mHeight. This keeps the drag circle at the bottom-left inside the isInBound
            // box, and the delete circle inside it horizontally.
            this.mRectF.set((float)pixelPoint.x - (float)(this.mWidth / 2) + this.mCircleRadius, yPixelPoint, (float)pixelPoint.x + (float)(this.mWidth / 2) - this.mCircleRadius, (float)pixelPoint.y + (float)this.mHeight - this.mCircleRadius);
            this.mPath.moveTo(rightPixelPoint, yPixelPoint);
            this.mPath.lineTo((float)pixelPoint.x, (float)pixelPoint.y);
            this.mPath.lineTo(leftPixelPoint, yPixelPoint);
            this.mPath.lineTo(this.mRectF.left, this.mRectF.top);
            this.mPath.lineTo(this.mRectF.left, this.mRectF.bottom);
            this.mPath.lineTo(this.mRectF.right, this.mRectF.bottom);
            this.mPath.lineTo(this.mRectF.right, this.mRectF.top);
            this.mPath.lineTo(rightPixelPoint, this.mRectF.top);
            // CornerPathEffect rounds each corner with a 5-pixel radius; it is cleared right after
            // so later uses of mLinePaint are not rounded.
            this.mLinePaint.setPathEffect(new CornerPathEffect(5.0F));
            canvas.drawPath(this.mPath, this.mLinePaint);
            this.mLinePaint.setPathEffect(null);
            // Stroke width 0 before drawText, so the text is drawn with a hairline stroke rather
            // than the box's 1dp outline width.
            this.mLinePaint.setStrokeWidth(0.0F);
            // The text sits Utils.convertDpToPixel(7) from the box's left edge, with its baseline Utils.convertDpToPixel(7) + 3 above
            // the bottom. onClick reuses this rect for the text hit test.
            this.mTextRectF.set(this.mRectF.left + Utils.convertDpToPixel(7), this.mRectF.bottom - Utils.convertDpToPixel(7) - 3.0F - this.mTextHeight, this.mRectF.left + Utils.convertDpToPixel(7) + this.mTextWidth, this.mRectF.bottom - Utils.convertDpToPixel(7) - 3.0F);
            canvas.drawText(this.mStringText, this.mTextRectF.left, this.mTextRectF.bottom, this.mLinePaint);
            // Handles are drawn only while editing, matching the onClick branch that tests them.
            if(this.isEditEnable()) {
                canvas.drawCircle(this.mRectF.left, this.mRectF.bottom, this.mCircleRadius, this.mCirclePaint);
                canvas.drawBitmap(this.mDragBitmap, this.mRectF.left - this.mCircleRadius + RADIUSOFFSET, this.mRectF.bottom - this.mCircleRadius + RADIUSOFFSET, null);
                canvas.drawCircle(this.mRectF.right, this.mRectF.top, this.mCircleRadius, this.mCirclePaint);
                canvas.drawBitmap(this.mDeleteBitmap, this.mRectF.right - this.mCircleRadius + RADIUSOFFSET, this.mRectF.top - this.mCircleRadius + RADIUSOFFSET, null);
            }

        }
    }

    public String getStringText() {
        return this.mStringText;
    }

    public void setStringText(String stringText) {
        this.mStringText = stringText;
        // Recomputing here means the new text's size is used by the next drawContent and isInBound
        // call.
        this.caclueWidthAndHeight();
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public void setOnClickTextListener(DrawTextMarker.OnClickTextListener onClickTextListener) {
        this.mOnClickTextListener = onClickTextListener;
    }

    /**
     * Callbacks from onClick: onClickText receives the current text, and onClickDelete receives
     * the marker after it has left the chart's marker list.
     */
    public interface OnClickTextListener {
        void onClickText(String text);

        void onClickDelete(DrawTextMarker marker);
    }
}
