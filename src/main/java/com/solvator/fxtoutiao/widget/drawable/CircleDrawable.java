/*
 * Draws a circle whose diameter is size, placed at the top-left of the canvas, in one of two
 * modes. The bitmap constructor fills the circle through a clamped BitmapShader of that bitmap.
 * The context constructor draws a white ring of 1dp stroke, with no shader. setBackGroundColor
 * adds a fill inside the circle in either mode. setBounds rescales the bitmap only in bitmap mode,
 * and the intrinsic width and height both return size.
 */
package com.solvator.fxtoutiao.widget.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

public class CircleDrawable extends Drawable {

    private Paint mPaint;
    private Paint mBackgroundPaint;
    private BitmapShader mBitmapShader;
    private Bitmap mBitmap;
    private float radius;
    private float cx;
    private float cy;
    private int size;
    private Context mContext;

    public CircleDrawable(Bitmap bitmap) {

        mBitmap = bitmap;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);

        // The shorter side sets the diameter: a 200x120 bitmap gives size 120, centre (60,60),
        // radius 60; integer division means size 7 gives radius 3.0.
        size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        cx = size / 2;
        cy = size / 2;
        radius = size / 2;
    }

    public CircleDrawable(Context context, int size){
        mContext=context;
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // A 1dp stroke converted to pixels; draw also subtracts this width from the background
        // fill radius.
        mPaint.setStrokeWidth(DisplayUtils.dip2px(context, 1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.white));
        this.size=size;
        this.cx=size/2;
        this.cy=size/2;
        this.radius=size/2;
    }

    public void setBackGroundColor(int color){
        if (mBackgroundPaint==null) {
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setAntiAlias(true);
            mBackgroundPaint.setDither(true);
            mBackgroundPaint.setStyle(Paint.Style.FILL);
        }
        mBackgroundPaint.setColor(color);
        this.invalidateSelf();
    }

    public void setStrokerColor(int color){
        mPaint.setColor(color);
        this.invalidateSelf();
    }

    public void clearBackgroundColor(){
        // With the paint gone, draw skips the fill; no invalidateSelf is called here, so it shows
        // at the next redraw.
        mBackgroundPaint=null;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // The main circle is drawn first and the background fill on top, with the radius reduced
        // by the stroke width; in bitmap mode the stroke width is the Paint default, not the 1dp
        // set only by the context constructor.
        canvas.drawCircle(cx,cy,radius,mPaint);
        if (mBackgroundPaint!=null)
            canvas.drawCircle(cx,cy,radius-mPaint.getStrokeWidth(),mBackgroundPaint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Only the main paint takes the alpha; the background paint keeps its own.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // A drawable built from a context and size has no bitmap, so only the base bounds are
        // stored.
        if (mBitmap==null)
            return;
        float originRadius = radius;
        // Radius becomes half the shorter side of the new bounds, while cx and cy stay as set by
        // the constructor: bounds 0,0,100,80 give radius 40, and from an original radius of 60 the
        // scale is 40/60.
        radius = ((right - left) < (bottom - top) ? (right - left) :(bottom - top)) / 2;
        Matrix matrix=new Matrix();
        float scale=radius/originRadius;
        matrix.postScale(scale,scale);
        // Takes a size-by-size square from the bitmap's top-left and scales it by the matrix; the
        // shader is rebuilt because it still refers to the old bitmap.
        mBitmap=Bitmap.createBitmap(mBitmap,0,0,getIntrinsicWidth(),getIntrinsicHeight(),matrix,true);
        mBitmapShader=new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mBitmapShader);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle is left undrawn, so the result is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    /**
     * Setting bounds to size by size makes the new radius equal size/2, so in bitmap mode the
     * scale is 1.
     */
    public void updataBoundsFromIntrinsicWidth() {
        this.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }
}
