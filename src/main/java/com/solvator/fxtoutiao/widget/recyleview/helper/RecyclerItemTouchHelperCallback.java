/*
 * Configures an ItemTouchHelper for drag-only reordering and relays each stage of a drag to an
 * ItemTouchAdapter. onSelected runs when an item is picked up, and onDraging runs with the offset
 * on each frame the finger moves it. onMove runs whenever the item passes over another item, and
 * onFinishDrag runs once it is released and its view has been reset. Long-press dragging and
 * swiping are both switched off, so a drag only begins when the owner calls startDrag on the
 * helper.
 */
package com.solvator.fxtoutiao.widget.recyleview.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder (in any direction, for grids), started by the owner with
 * ItemTouchHelper.startDrag; no swiping. The adapter moves its data in onMove.
 */
public class RecyclerItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /** What the adapter does while an item is dragged. */
    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSelected(RecyclerView.ViewHolder holder);

        void onDraging(RecyclerView.ViewHolder holder, float x, float y);

        void onFinishDrag(RecyclerView.ViewHolder holder);
    }

    private final ItemTouchAdapter adapter;

    public RecyclerItemTouchHelperCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are enough for a list. A grid also needs left and right, so an item can move
        // to a cell in the same row. The swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper that the item now sits at the target position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onSelected(viewHolder);
        }
    }

    @Override
    public void onChildDraw(android.graphics.Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // isCurrentlyActive is false while a released item animates back, so the adapter only
        // hears offsets made by the finger.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            adapter.onDraging(viewHolder, dX, dY);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onFinishDrag(viewHolder);
    }
}
