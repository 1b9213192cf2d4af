// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.utils;

/** Fork-only geometry helper (its name is the one the app calls). */
public final class i {

    private i() {
    }

    /** True when the touch point lies inside the circle around center. */
    public static boolean a(MPPointF touch, MPPointF center, float radius) {
        float dx = touch.x - center.x;
        float dy = touch.y - center.y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
