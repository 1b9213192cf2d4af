/*
 * Converts in both directions between chart drawing markers (IFreeMarker) and ChartMarkerModel
 * records. The forward direction copies both endpoints, labels, colour, editability, the type code
 * and the id as a decimal string. It also adds the symbol, the time range and a user identity,
 * taken either from UserManager or from arguments. The reverse direction picks the marker class
 * from the stored type code, returns null for unknown codes, then restores the id, editability,
 * labels and endpoints. Symbol, time range and user identity stay on the model only.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;

import com.solvator.fxtoutiao.widget.chart.marker.DrawTextMarker;
import com.solvator.fxtoutiao.widget.chart.model.ChartMarkerModel;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.components.StraightLineMarker;
import com.github.mikephil.charting.components.ObliqueLineMarker;

public class FreeMarkerToModelUtil {

    /**
     * Identity comes from the current login state. A logged-in user gives userId and brokerId,
     * otherwise userId gets ChartMarkerModel's no-login string and brokerId is left unset.
     */
    public static ChartMarkerModel freeMarkerToModel(IFreeMarker marker, String symbol, String timeRange) {

        ChartMarkerModel source = new ChartMarkerModel();

        source.setSymbol(symbol);
        source.setTimeRange(timeRange);
        source.setLeftX(marker.getLeftPoint().x);
        source.setLeftY(marker.getLeftPoint().y);
        source.setRightX(marker.getRightPoint().x);
        source.setRightY(marker.getRightPoint().y);
        source.setLeftLabel(marker.getLeftXLabel());
        source.setRightLabel(marker.getRightXLabel());
        source.setEditable(marker.isEditEnable());
        source.setLineColor(marker.getColor());
        // Stores the enum's numeric code, which modelToFreeMarker compares against the
        // FreeMarkerType codes.
        source.setType(marker.getType().getType());
        // The int id is written as decimal text, and modelToFreeMarker parses it back with
        // Integer.valueOf.
        source.setGraphId(String.valueOf(marker.getId()));

        if (UserManager.getInstance().isLogin()) {
            source.setUserId(String.valueOf(UserManager.getInstance().getUserId()));
            source.setBrokerId(String.valueOf(UserManager.getInstance().getBrokerId()));
        } else {
            source.setUserId(ChartMarkerModel.getsNoLoginString());
        }

        // Only text markers carry text; other types leave the model's text unset.
        if (marker instanceof DrawTextMarker) {
            source.setText(((DrawTextMarker) marker).getStringText());
        }

        return source;
    }

    /**
     * @param userId  设置userId
     * @param brokerId 设置brokerId
     */
    public static ChartMarkerModel freeMarkerToModel(IFreeMarker marker, String symbol,
                                                     String timeRange,
                                                     String userId, String brokerId) {

        // Same copy as the other overload, but userId and brokerId are stored exactly as passed,
        // with no UserManager lookup.
        ChartMarkerModel source = new ChartMarkerModel();

        source.setSymbol(symbol);
        source.setTimeRange(timeRange);
        source.setLeftX(marker.getLeftPoint().x);
        source.setLeftY(marker.getLeftPoint().y);
        source.setRightX(marker.getRightPoint().x);
        source.setRightY(marker.getRightPoint().y);
        source.setLeftLabel(marker.getLeftXLabel());
        source.setRightLabel(marker.getRightXLabel());
        source.setEditable(marker.isEditEnable());
        source.setLineColor(marker.getColor());
        source.setType(marker.getType().getType());
        source.setGraphId(String.valueOf(marker.getId()));
        source.setUserId(userId);
        source.setBrokerId(brokerId);

        if (marker instanceof DrawTextMarker) {
            source.setText(((DrawTextMarker) marker).getStringText());
        }

        return source;
    }

    public static IFreeMarker modelToFreeMarker(Context context, CombinedChart chart, ChartMarkerModel source) {
        IFreeMarker marker;
        // The type code decides the concrete class; text markers get their text through the
        // constructor.
        if (source.getType() == IFreeMarker.FreeMarkerType.Text.getType()) {
            marker = new DrawTextMarker(context, chart, source.getLineColor(), source.getText());
        } else if (source.getType() == IFreeMarker.FreeMarkerType.Slash.getType()) {
            // The oblique marker is built from colour alone, without the chart reference the other
            // types receive.
            marker = new ObliqueLineMarker(source.getLineColor());
        } else if (source.getType() == IFreeMarker.FreeMarkerType.Vertical.getType()) {
            marker = new StraightLineMarker(chart, IFreeMarker.FreeMarkerType.Vertical, source.getLineColor());
        } else if (source.getType() == IFreeMarker.FreeMarkerType.Horizontal.getType()) {
            marker = new StraightLineMarker(chart, IFreeMarker.FreeMarkerType.Horizontal, source.getLineColor());
        } else {
            // Unknown codes return null before any field is restored, so callers must check the
            // result.
            return null;
        }

        // A graphId that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        marker.setId(Integer.valueOf(source.getGraphId()));
        marker.setEditEnable(source.isEditable());
        marker.setLeftXLabel(source.getLeftLabel());
        marker.setRightXLabel(source.getRightLabel());

        // Endpoints are rebuilt as new MPPointF objects from the stored coordinates.
        marker.setLeftPoint(new com.github.mikephil.charting.utils.MPPointF(source.getLeftX(), source.getLeftY()));
        marker.setRightPoint(new com.github.mikephil.charting.utils.MPPointF(source.getRightX(), source.getRightY()));

        return marker;
    }
}
