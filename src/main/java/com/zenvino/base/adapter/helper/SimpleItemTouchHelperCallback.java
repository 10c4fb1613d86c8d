/*
 * ItemTouchHelper callback that lets rows be dragged up and down and, after setIsCanDismiss(true),
 * swiped sideways. Finished moves and swipes go to the ItemTouchHelperAdapter as adapter
 * positions. Holders that implement ItemTouchHelperViewHolder are told when their row is picked up
 * and when it is let go.
 */
package com.zenvino.base.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Rows move up and down by drag, started from a handle through OnStartDragListener. Swiping a row
 * away is on only after setIsCanDismiss(true).
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    private boolean isCanDismiss = false;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    public SimpleItemTouchHelperCallback setIsCanDismiss(boolean isCanDismiss) {
        this.isCanDismiss = isCanDismiss;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False turns off long-press dragging, so a drag begins only when code calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanDismiss;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The flag is read each time ItemTouchHelper asks for movement flags, so setIsCanDismiss
        // works without attaching the callback again.
        int swipeFlags = isCanDismiss ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's return value tells ItemTouchHelper whether the row really moved to the
        // target position.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than idle, whether drag or swipe, marks the holder as selected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
