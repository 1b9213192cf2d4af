/*
 * Shows a bottom-axis label for the highlighted point. The label text comes from a list indexed by
 * the highlight's x, and the background turns blue for one data-set color. The index saved in
 * refreshContent is later read by getOffset to keep the label inside the chart at either end.
 */
package com.solvator.fxtoutiao.widget.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineBottomDataMarkerView extends MarkerView{

    private TextView textView;
    private Context mContext;
    private List<String> list;

    private int refreshPosition;

    public LineBottomDataMarkerView(Context context, List<String> list) {
        super(context, R.layout.view_mp_linechart_bottom_date_marker);
        mContext = context;
        textView = (TextView) findViewById(R.id.text);
        this.list = list;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        super.refreshContent(e, highlight);
        refreshPosition = (int) highlight.getX();
        // highlight.getX() is truncated to an int and must be a valid index into list.
        textView.setText(list.get(refreshPosition));
        // The blue background is used only when highlight.getDataSetColor() equals color_69a3ff; any other value
        // gets the default shape.
        if (highlight.getDataSetColor() == mContext.getResources().getColor(R.color.color_69a3ff)) {
            textView.setBackgroundResource(R.drawable.shape_chart_highlight_blue);
        } else {
            textView.setBackgroundResource(R.drawable.shape_chart_highlight);
        }
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(getXOffset(), getYOffset());
    }
    private int getXOffset(){
        // At the last index the marker ends at the point, at index 0 it starts there, and
        // elsewhere it is centered; a width of 120 gives -120, 0 or -60.
        return  (list.size() - 1) == refreshPosition? -getWidth():(refreshPosition == 0? 0: - (getWidth() / 2));
    }

    private int getYOffset(){
        // -getHeight() puts the marker's bottom at the point; dip2px(15) pushes it 15dp lower.
        return  -getHeight()+ DisplayUtils.dip2px(getContext(),15);
    }
}
