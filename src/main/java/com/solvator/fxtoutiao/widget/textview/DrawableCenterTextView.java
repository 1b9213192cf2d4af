/*
 * A TextView that shifts its canvas before drawing, so the text and its compound drawable sit
 * together in the middle of the view instead of the drawable being pinned to an edge.
 */
package com.solvator.fxtoutiao.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The array is ordered left, top, right, bottom, which the index checks below rely on;
        // each non-null drawable adds its own translation, so with several drawables the shifts
        // add up.
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable == null) {
                continue;
            }
            int draHeight = drawable.getIntrinsicHeight();
            int draWidth = drawable.getIntrinsicWidth();
            //計算text和drawable兩者之間整個的長度
            int pad = getCompoundDrawablePadding();
            float textWidth = getPaint().measureText(getText().toString());
            float textHeight = getLineHeight();
            // px and py are the combined span of text, gap and drawable; for example, width 200,
            // text 60, drawable 20 and padding 10 give px 90 and a shift of (200 - 90) / 2 = 55.
            float px = textWidth + draWidth + pad;
            float py = textHeight + draHeight + pad;
            if (i == 0) {
                //左邊的drawable
                setGravity(Gravity.CENTER_VERTICAL);
                canvas.translate((getWidth() - px) / 2, 0);
            } else if (i == 1) {
                //上邊的drawable
                setGravity(Gravity.CENTER_HORIZONTAL);
                canvas.translate(0, (getHeight() - py) / 2);
            } else if (i == 2) {
                //右邊的drawable
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // With right gravity the content hugs the right edge, so the shift is negative and
                // pulls it left by the same half of the free space.
                canvas.translate(-(getWidth() - px) / 2, 0);
            } else if (i == 3) {
                //下邊的drawable
                setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                canvas.translate(0, -(getHeight() - py) / 2);
            }
        }
        // Drawing happens after the translation, so text and drawables move together.
        super.onDraw(canvas);
    }
}
