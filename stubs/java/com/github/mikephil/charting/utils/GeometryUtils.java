// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.utils;

/** Fork-only geometry helper. */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /** True when the touch point lies inside the circle around center. */
    public static boolean isInCircle(MPPointF touch, MPPointF center, float radius) {
        float dx = touch.x - center.x;
        float dy = touch.y - center.y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
