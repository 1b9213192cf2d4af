/*
 * Feeds the touch events the RecyclerView passes to this item touch listener into one gesture
 * detector. The detector's listener finds the child view under the finger for a single tap or a
 * long press, and hands that child's ViewHolder to onItemClick or onLongClick. Subclasses must
 * implement onItemClick; onLongClick does nothing unless it is overridden. The detector only
 * watches events and never claims them, so scrolling keeps working.
 */
package com.solvator.fxtoutiao.widget.recyleview.helper;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's items into calls with the item's ViewHolder.
 */
public abstract class OnRecyclerItemGestureDetCallback implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemGestureDetCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public void onLongClick(RecyclerView.ViewHolder vh) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture with the RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // This is null when the touch lands on empty space between or after items, so both gesture
        // handlers check for null before calling out.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView.ViewHolder vh = holderAt(e);
            if (vh != null) {
                onItemClick(vh);
            }
            // Returning true reports the tap as handled to the detector, even when no item was
            // hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            RecyclerView.ViewHolder vh = holderAt(e);
            if (vh != null) {
                onLongClick(vh);
            }
        }
    }
}
