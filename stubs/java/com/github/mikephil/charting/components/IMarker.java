// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** Something drawn for a highlighted value. */
public interface IMarker {

    /**
     * Fork: where the chart draws the marker. HIGHTLIGH: at the highlighted point; RIGHT: at the
     * right edge of the content, level with the horizontal highlight line; BOTTOM: at the bottom
     * edge of the content, under the vertical highlight line.
     */
    enum MarkerPosition {
        HIGHTLIGH,
        RIGHT,
        BOTTOM
    }

    MPPointF getOffset();

    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);

    MarkerPosition getPosition();
}
