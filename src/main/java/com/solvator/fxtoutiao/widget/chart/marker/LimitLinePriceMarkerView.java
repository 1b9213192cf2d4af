package com.solvator.fxtoutiao.widget.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.StringUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The price label at the right end of the last-close line: the line's value with the quote's digits,
 * on the colour of the last candle.
 */
public class LimitLinePriceMarkerView extends MarkerView {

    private TextView tvContent;
    private int color;
    private int digital;

    public LimitLinePriceMarkerView(Context context, int color, int digital) {
        super(context, R.layout.view_mp_real_price_marker);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.color = color;
        this.digital = digital;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e != null ? e.getY() : highlight.getY();
        tvContent.setBackgroundColor(color);
        tvContent.setText(digital > 0 ? StringUtils.getStringByDigits(value, digital) : String.valueOf(value));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // left edge at the line's end, centred on the line
        return new MPPointF(0, -getHeight() / 2);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDigital(int digital) {
        this.digital = digital;
    }
}
