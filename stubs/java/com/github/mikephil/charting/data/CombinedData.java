// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Line, bar and candle data drawn in one chart. Its data sets are those of its parts; a
 * highlight's data index counts the parts that are set, in the order line, bar, candle.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    /**
     * MPAndroidChart's list also puts scatter data between bar and candle and bubble data last;
     * this stub has neither, so a data index counts only line, bar and candle.
     */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (mLineData != null) {
            all.add(mLineData);
        }
        if (mBarData != null) {
            all.add(mBarData);
        }
        if (mCandleData != null) {
            all.add(mCandleData);
        }
        return all;
    }

    public ChartData<?> getDataByIndex(int index) {
        List<ChartData<?>> all = getAllData();
        return index < 0 || index >= all.size() ? null : all.get(index);
    }

    @Override
    public void notifyDataChanged() {
        if (mLineData != null) {
            mLineData.notifyDataChanged();
        }
        if (mBarData != null) {
            mBarData.notifyDataChanged();
        }
        if (mCandleData != null) {
            mCandleData.notifyDataChanged();
        }
        calcMinMax();
    }

    @Override
    protected void calcMinMax() {
        mDataSets.clear();
        if (mLineData != null || mBarData != null || mCandleData != null) {
            for (ChartData<?> data : getAllData()) {
                mDataSets.addAll(data.getDataSets());
            }
        }
        super.calcMinMax();
    }

    /** Removes the data set from whichever part holds it. */
    @Override
    public boolean removeDataSet(IDataSet<? extends Entry> d) {
        boolean removed = false;
        for (ChartData<?> data : getAllData()) {
            if (data.getDataSets().remove(d)) {
                data.notifyDataChanged();
                removed = true;
            }
        }
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    @Override
    public IDataSet<? extends Entry> getDataSetByHighlight(Highlight highlight) {
        ChartData<?> data = getDataByIndex(highlight.getDataIndex());
        return data == null ? null : data.getDataSetByIndex(highlight.getDataSetIndex());
    }
}
