/*
 * Limits the editor's rows to vertical dragging that the screen starts itself, and forwards each
 * move to the adapter. Long-press dragging is off, and rows cannot move until setDragEnable(true),
 * because getMovementFlags reads the flag whenever the helper asks for the flags.
 */
package com.renvavik.publisher.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for the article editor's rows; a drag is started by the screen (helper.startDrag)
 * and each step is handed to the adapter's onMove.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;
    private boolean dragEnable;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isDragEnable() {
        return dragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // With the flag off, the drag flags are 0 and the row cannot move. The swipe flags are 0
        // in either case.
        int dragFlags = dragEnable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Passes the adapter positions of the dragged row and of the row it is over. Returning
        // true tells the helper the move was made, so the drag goes on.
        adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onSwipe(viewHolder.getAdapterPosition());
    }
}
