/*
 * Holds the data for one edit to a chart annotation: a list of free markers, a left and a right
 * point with a text label for each, the kind of edit as a MoveType, an edit-allowed flag and an
 * integer id. getFreeMarker/getFreeMarkers and setFreeMarker/setFreeMarkers all read or write the
 * same field, so either pair can be used. The setters store what they are given without checks or
 * copies.
 */
package com.solvator.fxtoutiao.widget.chart.model;

import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class MoveModel {

    /**
     * Starts as an empty list, so getters return non-null until a setter stores null or another
     * list; the stored list is shared with the caller, not copied.
     */
    private List<IFreeMarker> freeMarkers = new ArrayList<>();

    private String leftLabel;
    private String rightLabel;
    private MPPointF leftPoint;
    private MPPointF rightPoint;
    private MoveType type;
    /**
     * Defaults to true, so a new model counts as editable until setEditEnable(false) is called.
     */
    private boolean editEnable=true;//是否能编辑
    private int graphId;//标注id

    /**
     * Returns the same list object as getFreeMarkers.
     */
    public List<IFreeMarker> getFreeMarker() {
        return freeMarkers;
    }

    public void setFreeMarker(List<IFreeMarker> freeMarkers) {
        this.freeMarkers = freeMarkers;
    }

    public List<IFreeMarker> getFreeMarkers() {
        return freeMarkers;
    }

    public void setFreeMarkers(List<IFreeMarker> freeMarkers) {
        this.freeMarkers = freeMarkers;
    }

    public MPPointF getLeftPoint() {
        return leftPoint;
    }

    public void setLeftPoint(MPPointF leftPoint) {
        this.leftPoint = leftPoint;
    }

    public MPPointF getRightPoint() {
        return rightPoint;
    }

    public void setRightPoint(MPPointF rightPoint) {
        this.rightPoint = rightPoint;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(String rightLabel) {
        this.rightLabel = rightLabel;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    public MoveType getType() {
        return type;
    }

    public void setType(MoveType type) {
        this.type = type;
    }

    public int getGraphId() {
        return graphId;
    }

    public void setGraphId(int graphId) {
        this.graphId = graphId;
    }

    public enum MoveType{
        ADD,
        DELETE,
        MOVE,
        CLEAR
    }
}
