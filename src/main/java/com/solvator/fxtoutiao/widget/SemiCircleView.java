/*
 * A vertical LinearLayout that collapses or expands its content when tapped and draws a white
 * half-disc at its bottom centre. Every toggle goes through setContentVisible. It records the
 * state in isShow, shows or hides every child except the last, and then reports the new state to
 * the listener.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可收起的面板：底部画一个半圆把手，点击面板空白处或把手在展开与收起之间切换。
 * 收起时只留下最后一个子控件（把手上的箭头）。
 */
public class SemiCircleView extends LinearLayout implements View.OnClickListener {

    public interface IShowHideListener {
        void showOrhide(boolean isShow);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private IShowHideListener listener;
    /**
     * Starts true, so the first tap collapses the panel.
     */
    private boolean isShow = true;

    public SemiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, and without this the half-circle would never be
        // drawn.
        setWillNotDraw(false);
        paint.setColor(0xFFFFFFFF);
        setOnClickListener(this);
    }

    public void setListener(IShowHideListener listener) {
        this.listener = listener;
    }

    public void show() {
        setContentVisible(true);
    }

    public void hide() {
        setContentVisible(false);
    }

    @Override
    public void onClick(View v) {
        setContentVisible(!isShow);
    }

    private void setContentVisible(boolean show) {
        isShow = show;
        // The loop stops one short of the last child, so that child stays visible while the panel
        // is collapsed.
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
        if (listener != null) {
            listener.showOrhide(show);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 24 dp converted to pixels, so at density 2.0 the radius is 48 px.
        float radius = 24 * getResources().getDisplayMetrics().density;
        float centerX = getWidth() / 2f;
        // The bounding square is centred on the bottom edge, so the lower half of the circle falls
        // outside the view.
        arc.set(centerX - radius, getHeight() - radius, centerX + radius, getHeight() + radius);
        // Starting at 180 degrees and sweeping 180 clockwise draws the upper half, closed through
        // the centre, which is the part inside the view.
        canvas.drawArc(arc, 180, 180, true, paint);
    }
}
