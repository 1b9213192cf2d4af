// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.components;

/**
 * Fork: the factory a chart asks for a new free marker when the user draws on it.
 */
public interface OnTouchToBeMarkerListener {

    /** A new marker of the kind being drawn, not yet placed. */
    IFreeMarker createFreeMarker();

    /** The axis whose values the marker's points are in. */
    YAxis.AxisDependency getAxisDependency();
}
