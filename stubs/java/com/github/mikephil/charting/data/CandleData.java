// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.data;

/** Data of candle data sets. */
public class CandleData extends ChartData<CandleDataSet> {

    public CandleData() {
        super();
    }
}
