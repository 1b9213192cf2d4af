/*
 * Draws a small filled triangle at the view's top-left corner, always 10 by 5 dp, whatever size
 * the view is measured to. The direction and color fields are read in onDraw, and setDirection and
 * setColor change them and call invalidate so the next draw uses the new values.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

public class TriangleView extends View {

	/**
	 * Any value other than the three DIRECTION constants leaves the path empty, so nothing is
	 * drawn.
	 */
	private int direction = DIRECTION_DOWN_CENTER;	// 0:中间下, 1:右下, 2:左下

	private Context mContext;
	private int color;

	public TriangleView(Context context) {
		super(context);
		mContext = context;
		color = getResources().getColor(R.color.color_f59149);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		color = getResources().getColor(R.color.color_f59149);
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		color = getResources().getColor(R.color.color_f59149);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Path path = new Path();
		paint.setColor(color);

		float start_x = 0;
		float start_y = 0;
		Log.i("TAG", "START X = " + start_x);
		Log.i("TAG", "START y = " + start_y);

		// Both sizes are converted to pixels on every draw. If the width comes out as 15 px, the
		// centered apex sits at x = 15 / 2 = 7, because the halving is integer division.
		int width = DisplayUtils.dip2px(mContext, 10.0F);
		int height = DisplayUtils.dip2px(mContext, 5.0F);
		if (direction == DIRECTION_DOWN_CENTER) {
			path.moveTo(start_x, start_y);
			path.lineTo(start_x + width, start_y);
			// The top edge runs along y = 0 and the third vertex sits below its midpoint, so the
			// triangle points down from the middle.
			path.lineTo(start_x + width / 2, start_y + height);
		} else if (direction == DIRECTION_DOWN_RIGHT) {
			path.moveTo(start_x, start_y);
			path.lineTo(start_x + width, start_y);
			// The third vertex lies directly below the top-right corner, which makes the right
			// side vertical.
			path.lineTo(start_x + width, start_y + height);
		} else if (direction == DIRECTION_DOWN_Left) {
			path.moveTo(start_x, start_y);
			path.lineTo(start_x + width, start_y);
			// The third vertex lies directly below the top-left corner, which makes the left side
			// vertical.
			path.lineTo(start_x, start_y + height);
		}

		path.close(); // 封闭
		canvas.drawPath(path, paint); // 画三角形
	}

	public static final int DIRECTION_DOWN_CENTER = 0;
	public static final int DIRECTION_DOWN_RIGHT = 1;
	public static final int DIRECTION_DOWN_Left = 2;

	public void setDirection(int directionIn) {
		direction = directionIn;
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size follows the measure spec and falls back to the suggested minimum, so it does
		// not depend on the triangle's fixed dp size.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
