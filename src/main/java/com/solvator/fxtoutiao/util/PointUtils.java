/*
 * Hit tests for touch handling on PointF coordinates; both tests use OFFSET as extra tolerance.
 */
package com.solvator.fxtoutiao.util;

import android.graphics.PointF;

public class PointUtils {
    /**
     * Tolerance, in the same units as the point coordinates.
     */
    public static final int OFFSET = 5;

    /**
     * 判断是否包含同一个点 用在触摸事件
     */
    public static boolean isTouchSamePoint(PointF touchPoint, PointF checkPoint) {
        boolean isAreaTouch = false;
        // An inclusive box test: the touch must lie within OFFSET of the check point on each axis,
        // in a box 10 wide and 10 high.
        if (checkPoint.x - OFFSET <= touchPoint.x && checkPoint.x + OFFSET >= touchPoint.x
                && checkPoint.y - OFFSET <= touchPoint.y && checkPoint.y + OFFSET >= touchPoint.y) {
            isAreaTouch = true;
        }
        return isAreaTouch;
    }

    /**
     * 判断是否在圈内
     */
    public static boolean isTouchInCircle(PointF center, PointF point, float radius) {
        float x = Math.abs(point.x - center.x);
        float y = Math.abs(point.y - center.y);
        float z = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

        // Compares Euclidean distance against the radius plus twice OFFSET, so a radius of 20
        // accepts distances up to 30.
        if (z <= radius + OFFSET * 2) {
            return true;
        }
        return false;
    }
}
