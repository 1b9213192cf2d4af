/*
 * Keeps a set of destination charts panned and zoomed in step with one source chart. Most gesture
 * callbacks from the source copy its touch matrix into every destination. They then pass the event
 * on to an optional second listener set through setOnChartGestureListener, so the syncing can sit
 * in front of existing gesture handling. The stop-deceleration callback is the exception: it only
 * halts any fling still running on the destinations and forwards nothing. The class keeps no state
 * between calls beyond the charts and the delegate.
 */
package com.solvator.fxtoutiao.widget.chart.listener;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * ChartLinkageListener 两个图表简单的多点触摸 处理
 */
public class ChartLinkageListener implements OnChartGestureListener {
    /**
     * Charts that follow srcChart; an empty array makes every sync a no-op.
     */
    private Chart[] dstCharts;
    /**
     * Chart whose touch matrix is the single source for every sync.
     */
    private Chart srcChart;

    /**
     * Optional listener that receives each event after the sync (except stop-deceleration); when
     * null, events stop here.
     */
    private OnChartGestureListener onChartGestureListener;

    public ChartLinkageListener(Chart srcChart, Chart[] dstCharts){
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;}

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.d("ChartLinkageListener","start");
        // Syncing before forwarding means the delegate already sees the destinations aligned with
        // the source.
        syncCharts();
        if(onChartGestureListener!=null){
            onChartGestureListener.onChartGestureStart(me,lastPerformedGesture);
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.d("ChartLinkageListener","end");
        // Syncing again at gesture end leaves the destinations on the source's final position.
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartGestureEnd(me,lastPerformedGesture);
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.d("ChartLinkageListener","longPress");
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartLongPressed(me);
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.d("ChartLinkageListener","doubleTapped");
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartDoubleTapped(me);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.d("ChartLinkageListener","singleTapped");
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartSingleTapped(me);
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.d("ChartLinkageListener","fling");
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartFling(me1,me2,velocityX,velocityY);
        }
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.d("ChartLinkageListener","scale");
        // Scale and translate fire repeatedly during a gesture, so the destinations follow the
        // source continuously rather than jumping at the end.
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartScale(me,scaleX,scaleY);
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.d("ChartLinkageListener","Translate");
        syncCharts();

        if(onChartGestureListener!=null){
            onChartGestureListener.onChartTranslate(me,dX,dY);
        }
    }

    /**
     * Only destination charts whose touch listener is a BarLineChartTouchListener get stopDeceleration() called; others are skipped.
     * Nothing is synced or forwarded here.
     */
    @Override
    public void onChartStopDeceleration() {
        for (Chart dstChart : dstCharts) {
            if(dstChart.getOnTouchListener() instanceof BarLineChartTouchListener)
                ((BarLineChartTouchListener)dstChart.getOnTouchListener()).stopDeceleration();
        }
    }


    public void setOnChartGestureListener(OnChartGestureListener onChartGestureListener) {
        this.onChartGestureListener = onChartGestureListener;
    }

    /**
     * Copies the source chart's touch matrix into each destination. All nine Matrix entries are
     * copied, so a destination takes on the source's scale, translation, skew and perspective;
     * e.g. a source zoomed 2x and panned 300 pixels left gives MSCALE_X 2 and MTRANS_X -300 on
     * every destination.
     */
    public void syncCharts(){
        Matrix srcMatrix;
        Matrix dstMatrix;
        // The arrays are reused across destinations because every entry is overwritten on each
        // pass.
        float[] srcVals = new float[9];
        float[] dstVals = new float[9];
        srcMatrix= srcChart.getViewPortHandler().getMatrixTouch();
        srcMatrix.getValues(srcVals);

        for (Chart dstChart : dstCharts) {
            dstMatrix = dstChart.getViewPortHandler().getMatrixTouch();
            dstMatrix.getValues(dstVals);
            dstVals[Matrix.MSCALE_X] = srcVals[Matrix.MSCALE_X];
            dstVals[Matrix.MSKEW_X] = srcVals[Matrix.MSKEW_X];
            dstVals[Matrix.MTRANS_X] = srcVals[Matrix.MTRANS_X];
            dstVals[Matrix.MSKEW_Y] = srcVals[Matrix.MSKEW_Y];
            dstVals[Matrix.MSCALE_Y] = srcVals[Matrix.MSCALE_Y];
            dstVals[Matrix.MTRANS_Y] = srcVals[Matrix.MTRANS_Y];
            dstVals[Matrix.MPERSP_0] = srcVals[Matrix.MPERSP_0];
            dstVals[Matrix.MPERSP_1] = srcVals[Matrix.MPERSP_1];
            dstVals[Matrix.MPERSP_2] = srcVals[Matrix.MPERSP_2];

            dstMatrix.setValues(dstVals);
            // refresh hands the matrix to the destination's viewport, where it is limited to that
            // chart's own bounds, and the true argument makes the chart redraw.
            dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
        }
    }
}
