// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Fork: a drawing the user puts on a chart (text, oblique line, vertical or horizontal line). Its
 * two points are chart values (x = entry index, y = price); the x labels are the x-axis values
 * (see BarLineChartBase.setXAxisValue) at those points, by which the chart re-anchors the drawing
 * when the entries move.
 */
public interface IFreeMarker {

    enum FreeMarkerType {
        Text(0),
        Slash(1),
        Vertical(2),
        Horizontal(3);

        private final int type;

        FreeMarkerType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    int getId();

    void setId(int id);

    boolean isEditEnable();

    void setEditEnable(boolean editEnable);

    MPPointF getLeftPoint();

    void setLeftPoint(MPPointF point);

    MPPointF getRightPoint();

    void setRightPoint(MPPointF point);

    String getLeftXLabel();

    void setLeftXLabel(String label);

    String getRightXLabel();

    void setRightXLabel(String label);

    int getColor();

    FreeMarkerType getType();

    /** Whether the pixel (x, y) lies on the drawing. */
    boolean isInBound(float x, float y, Transformer provider);

    /** Whether the pixel (x, y) lies on the handle of the left point. */
    boolean isInLeftBound(float x, float y, Transformer provider);

    boolean isInRightBound(float x, float y, Transformer provider);

    /** A touch at (x, y) went down on the drawing; true when the touch takes hold of it to move it. */
    boolean onClick(float x, float y, Transformer provider);

    void drawContent(Canvas canvas, Transformer provider);
}
