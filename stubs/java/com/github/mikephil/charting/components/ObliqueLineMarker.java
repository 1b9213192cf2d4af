// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

/** Fork: an oblique line between the marker's two points. */
public class ObliqueLineMarker extends BaseFreeMarker {

    public ObliqueLineMarker(int color) {
        super(FreeMarkerType.Slash, color);
    }

    @Override
    public boolean isInBound(float x, float y, Transformer provider) {
        MPPointD p1 = toPixel(getLeftPoint(), provider);
        MPPointD p2 = toPixel(getRightPoint(), provider);
        if (p1 == null || p2 == null) {
            return false;
        }
        double dx = p2.x - p1.x;
        double dy = p2.y - p1.y;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((x - p1.x) * dx + (y - p1.y) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        double cx = p1.x + t * dx - x;
        double cy = p1.y + t * dy - y;
        return cx * cx + cy * cy <= mTouchRadius * mTouchRadius;
    }

    @Override
    public boolean isInLeftBound(float x, float y, Transformer provider) {
        return isNear(toPixel(getLeftPoint(), provider), x, y);
    }

    @Override
    public boolean isInRightBound(float x, float y, Transformer provider) {
        return isNear(toPixel(getRightPoint(), provider), x, y);
    }

    @Override
    public void drawContent(Canvas canvas, Transformer provider) {
        MPPointD p1 = toPixel(getLeftPoint(), provider);
        MPPointD p2 = toPixel(getRightPoint(), provider);
        if (p1 == null || p2 == null) {
            return;
        }
        canvas.drawLine((float) p1.x, (float) p1.y, (float) p2.x, (float) p2.y, mLinePaint);
        if (isEditEnable()) {
            drawHandle(canvas, p1);
            drawHandle(canvas, p2);
        }
    }
}
