// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A line data set (LineDataSet is the one implementation). */
public interface ILineDataSet extends IDataSet<Entry> {
}
