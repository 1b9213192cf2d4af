/*
 * Draws a horizontally centred row of evenly spaced dots, with one dot in the solid paint stepping
 * left to right and wrapping around every 300 ms. All constructors run init(), which loads the
 * radius, spacing and both paints and then starts the loop at once. A Runnable on a Handler
 * advances mIndex, invalidates the view and reposts itself, and onDraw paints the dot at mIndex
 * with the solid paint. stop() and detaching from the window both cancel the loop.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvator.fxtoutiao.R;
import com.solvator.networklibrary.util.Logger;

/**
 * 点点样式Loading进度条。
 */
public class DotsProgressBar extends View {

    private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    /**
     * Bound to the looper of the thread that constructs the view, so every tick runs on that
     * thread.
     */
    private Handler mHandler = new Handler();
    private int mIndex = 0;
    private int widthSize;
    private int heightSize;
    /**
     * This 20 is replaced by the dp_10 dimension in init().
     */
    private float margin = 20;

    private int mDotCount = 3;
    private int step = 1;

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRadius = context.getResources().getDimension(R.dimen.circle_indicator_radius);
        margin = context.getResources().getDimension(R.dimen.dp_10);

        //当前圆点paint
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(ContextCompat.getColor(context,R.color.main_color_orange));

        // 其余圆点paint
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context,R.color.main_color_orange_75p));

        start();
    }

    /**
     * The running loop reads mDotCount on every tick, so mIndex wraps within the new count from
     * the next step on.
     */
    public void setDotsCount(int count) {
        mDotCount = count;
    }

    public void start() {
        // Starting at -1 makes the first tick's increment land on dot 0.
        mIndex = -1;
        // Clearing pending runs first keeps repeated start() calls from running two loops at once.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // If the view is not VISIBLE when a tick fires, it is neither redrawn nor reposted, so
            // the loop stays ended until start() is called again.
            if (getVisibility() == VISIBLE) {
                mIndex = mIndex + step;
                if (mIndex < 0){
                    mIndex = 1;
                    step = 1;
                }else if (mIndex > mDotCount - 1){
                    mIndex = 0;
                    step = 1;
                }
                invalidate();
                mHandler.postDelayed(mRunnable, 300);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is one dot diameter plus vertical padding, whatever height was requested. Width
        // takes the size from the spec as given.
        heightSize = (int) mRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dots sit on the vertical middle of the measured height.
        int cY = heightSize / 2;

        // 第一个靠左位置
        final float mZero = (widthSize - mDotCount * mRadius * 2 - (mDotCount + 1) * margin) / 2;

        float left = mZero;
        for (int i = 0 ;i < mDotCount;i++){
            if (i == 0){
                // The first centre sits one margin plus one radius from the start, and each later
                // centre is one margin plus one diameter further on.
                left += margin + mRadius;
            }else {
                left += margin + mRadius * 2;
            }
            if (i == mIndex ){
                canvas.drawCircle(left, cY, mRadius, mPaintFill);
            }else {
                canvas.drawCircle(left, cY, mRadius, mPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.e("== Dots progress bar ==  onDetachedFromWindow");
        // Cancels pending ticks so the Handler does not keep redrawing a detached view.
        // Reattaching does not resume the loop until start() is called.
        stop();
    }


}
