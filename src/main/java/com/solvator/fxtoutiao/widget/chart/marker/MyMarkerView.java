/*
 * Shows the highlighted value with a "$" prefix in a bubble whose pointer triangle and background
 * follow the highlight's position. The last x index gets a right-hand pointer, index 0 a left-hand
 * one, and every other index a centered one. Colors are blue when the data set's color equals
 * color_69a3ff and orange otherwise. refreshContent stores the index that getOffset then uses to
 * shift the bubble so it stays inside the chart at either end.
 */
package com.solvator.fxtoutiao.widget.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.TriangleView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class MyMarkerView extends MarkerView{

    private TextView tvProfit;
    private TriangleView triangleView,triangleViewCenter,triangleViewRight;
    private LinearLayout contentParent;
    private Context mContext;
    /**
     * -1 until the first refresh; with a non-empty list it matches neither end, so getOffset
     * centers the marker.
     */
    private int refreshPosition = -1;
    /**
     * Labels indexed by highlight x; the highlight's x must be a valid index, because
     * refreshContent reads list.get at it.
     */
    List<String> list;

    public MyMarkerView(Context context, List<String> list) {
        super(context, R.layout.view_mp_linechart_marker);
        mContext = context;
        tvProfit = (TextView) findViewById(R.id.tvProfit);
        triangleView = (TriangleView) findViewById(R.id.triangle_view);
        triangleViewCenter = (TriangleView) findViewById(R.id.triangle_view_center);
        triangleViewRight = (TriangleView) findViewById(R.id.triangle_view_right);
        contentParent = (LinearLayout) findViewById(R.id.content_parent);
        this.list = list;
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries show ce.getHigh(); all other entries show e.getY(). Both get a "$" prefix.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvProfit.setText("$" + ce.getHigh());
        } else {

            tvProfit.setText("$" + e.getY());
        }
        // The x value is truncated to an int index; e.g. 3.0 gives 3.
        int h = (int) highlight.getX();
        refreshPosition = h;
        String s = "至" + list.get(h);

        // A one-item list takes this last-index branch, since index 0 is also the last, so its
        // single point gets the right-hand layout.
        if(h == (list.size() - 1)){
            triangleView.setDirection(1);
            // In the blue case the background is the same shape at every position; only the orange
            // case picks a position-specific shape.
            if (highlight.getDataSetColor() == mContext.getResources().getColor(R.color.color_69a3ff)) {
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_blue);
                triangleView.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
                triangleViewCenter.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
                triangleViewRight.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
            } else {
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_right);
                triangleView.setColor(mContext.getResources().getColor(R.color.color_f59149));
                triangleViewCenter.setColor(mContext.getResources().getColor(R.color.color_f59149));
                triangleViewRight.setColor(mContext.getResources().getColor(R.color.color_f59149));
            }
            // showGravity takes left, center and right in that order, so only the right-hand
            // triangle shows here.
            showGravity(false,false,true);

        }else if (h == 0){
            triangleView.setDirection(2);
            if (highlight.getDataSetColor() == mContext.getResources().getColor(R.color.color_69a3ff)) {
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_blue);
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_blue);
                triangleView.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
                triangleViewCenter.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
                triangleViewRight.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
            } else {
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_left);
                triangleView.setColor(mContext.getResources().getColor(R.color.color_f59149));
                triangleViewCenter.setColor(mContext.getResources().getColor(R.color.color_f59149));
                triangleViewRight.setColor(mContext.getResources().getColor(R.color.color_f59149));
            }
            showGravity(true,false,false);

        }else{
            triangleView.setDirection(0);
            if (highlight.getDataSetColor() == mContext.getResources().getColor(R.color.color_69a3ff)) {
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_blue);
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight_blue);
                triangleView.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
                triangleViewCenter.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
                triangleViewRight.setColor(mContext.getResources().getColor(R.color.color_69a3ff));
            } else {
                contentParent.setBackgroundResource(R.drawable.shape_chart_highlight);
                triangleView.setColor(mContext.getResources().getColor(R.color.color_f59149));
                triangleViewCenter.setColor(mContext.getResources().getColor(R.color.color_f59149));
                triangleViewRight.setColor(mContext.getResources().getColor(R.color.color_f59149));
            }
            showGravity(false,true,false);

        }
        // Called last so the layout MarkerView performs covers the new text and triangle
        // visibility.
        super.refreshContent(e, highlight);
    }

    /**
     * Needs at least three values. Indexes 0 to 2 set the left, center and right triangles, each
     * VISIBLE when true and GONE otherwise, so hidden triangles take no space.
     */
    private void showGravity(Boolean... show){
        triangleView.setVisibility(show[0]?View.VISIBLE:View.GONE);
        triangleViewCenter.setVisibility(show[1]?View.VISIBLE:View.GONE);
        triangleViewRight.setVisibility(show[2]?View.VISIBLE:View.GONE);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(getXOffset(), getYOffset());
    }

    private int getXOffset(){


        // Follows the same rule as the triangles: at the last index the bubble shifts by its full
        // width so it ends at the point, at index 0 it does not shift, and elsewhere it shifts by
        // half. A 100-pixel-wide bubble gets -100, 0 or -50.
        return  (list.size() - 1) == refreshPosition? -getWidth():(refreshPosition == 0? 0: - (getWidth() / 2));
    }

    private int getYOffset(){
        // The bubble's bottom sits on the highlighted point.
        return  -getHeight();
    }
}
