package com.velvafen.wallpaper.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.wallpaper.adapter.OrderAdapter;

/**
 * Drags selected channels to a new place in edit mode; the order is saved when a drag ends.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private OrderAdapter adapter;

    /**
     * First position that may be dragged: the header and the fixed channels before it stay.
     */
    private int fixed;

    public ItemDragCallback(OrderAdapter adapter, int fixed) {
        this.adapter = adapter;
        this.fixed = fixed;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only channel holders in edit mode inside the movable range get drag flags; headers and
        // fixed channels report 0 and cannot be picked up.
        if (adapter.isModify() && viewHolder instanceof OrderAdapter.ChannelHolder
                && isDraggable(viewHolder.getBindingAdapterPosition())) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int to = target.getBindingAdapterPosition();
        // Only places inside the movable part of the selected block are accepted.
        if (!isDraggable(to)) {
            return false;
        }
        // Called once per neighbour crossed; the adapter has to move its data and notify, or
        // holder positions drift from the list.
        adapter.itemMove(viewHolder.getBindingAdapterPosition(), to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once when a drag settles, so the order is saved once per drag, not on
        // every step of onMove.
        adapter.saveOrder();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    private boolean isDraggable(int position) {
        // Both ends are inclusive: with fixed 2 and 5 selected, positions 2 to 5 may move.
        return position >= fixed && position <= adapter.getSelectedSize();
    }
}
