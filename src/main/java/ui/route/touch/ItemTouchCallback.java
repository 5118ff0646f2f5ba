/*
 * ItemTouchHelper callback for a list backed by a TouchAdapter. Long-press dragging and swiping
 * are switched on globally. Per-holder answers and the two lock fields then decide each item's
 * allowed directions. A move swaps two entries in the adapter's collection, and a swipe removes
 * one. Drawing fades swiped items and raises dragged ones over their neighbour. The position and
 * state fields track the current gesture between callbacks, and clearView returns them to their
 * idle values.
 */
package ui.route.touch;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.here.hereautomobilecompanion.ui.common.touchlist.TouchAdapter;

import java.util.Collections;

/**
 * Drag and swipe callback that moves and removes items of the {@link TouchAdapter}.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * The host must actually be a TouchAdapter, because onMove and onSwiped cast it.
     */
    public final TouchAdapterContract host;
    /**
     * fromPosition keeps the first start position of the current drag and toPosition its latest
     * target; both are -1 when no drag is under way.
     */
    public int fromPosition = -1;
    public int toPosition = -1;

    /**
     * When set, getMovementFlags reports no directions of that kind for every holder, whatever the
     * holder itself answers.
     */
    public boolean dragLocked;
    public boolean swipeLocked;

    /**
     * Read only by the non-swipe branch of onChildDraw.
     */
    public boolean elevateOnDrag;

    /**
     * Last non-idle state seen in onSelectedChanged; it is reset to 0 in clearView.
     */
    public int actionState;

    public ItemTouchCallback(TouchAdapterContract host) {
        this.host = host;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Provides resolution of whether to drag or swipe item. {@inheritDoc}
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every holder in the list must implement DragViewHolder, or this cast throws.
        DragViewHolder dragViewHolder = (DragViewHolder) viewHolder;
        // up | down
        int dragFlags = dragLocked || !dragViewHolder.isDraggable() ? 0 : 3;
        // start | end
        int swipeFlags = swipeLocked || !dragViewHolder.isSwipeable() ? 0 : 48;
        // ItemTouchHelper reads 8 bits per action state: drag directions from bit 16, swipe
        // directions from bit 8, and their union in the idle byte. With both enabled, the result
        // is 3<<16 | 48<<8 | 51 = 208947.
        return dragFlags << 16 | (swipeFlags << 8 | (swipeFlags | dragFlags));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
        // The collection is swapped and the adapter notified with the same two positions, keeping
        // data order and displayed order in step.
        int oldPosition = oldHolder.getAdapterPosition();
        int newPosition = newHolder.getAdapterPosition();
        TouchAdapter adapter = (TouchAdapter) host;
        Collections.swap(adapter.getCollection(), oldPosition, newPosition);
        adapter.notifyItemMoved(oldPosition, newPosition);
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                  RecyclerView.ViewHolder target, int toPos, int x, int y) {

        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Only the first onMoved of a drag sets fromPosition. For example, moves 2→3 then 3→4
        // leave fromPosition 2 and toPosition 4.
        if (fromPosition == -1) {
            fromPosition = fromPos;
        }
        toPosition = toPos;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Removes the entry at the holder's current adapter position, then reports a one-item
        // removal so the list can animate it out.
        int position = viewHolder.getAdapterPosition();
        TouchAdapter adapter = (TouchAdapter) host;
        adapter.getCollection().remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {

        // State 0 is idle and is skipped because the drop is handled in clearView. Any non-idle
        // state, swipe (1) as well as drag (2), calls onDragStarted.
        if (state != 0) {
            actionState = state;

            if (viewHolder instanceof DragViewHolder) {
                ((DragViewHolder) viewHolder).onDragStarted();
            }
        }
    }

    /**
     * Sets swipe translation and alpha; while dragging, raises the item above its neighbour. {@inheritDoc}
     */
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // State 1 is swipe, where alpha falls linearly with horizontal offset. On a 400-pixel
        // item, dX of 100 gives alpha 0.75, and a full-width offset gives 0.
        if (actionState == 1 && isCurrentlyActive) {
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else if (elevateOnDrag && isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // Picks the neighbour below when the item moves down (dY > 0) and the one above
            // otherwise.
            RecyclerView.ViewHolder child = recyclerView.findViewHolderForAdapterPosition(viewHolder.getAdapterPosition() +
                    (dY > 0 ? 1 : -1));//Check the neighbours elements
            // With no neighbour, the elevation set by the base class is kept.
            if (child != null) {
                float height = child.itemView.getHeight();

                // Elevation peaks at half overlap. For a 100-pixel neighbour, dY 0 gives h 100 and
                // elevation 5; dY 20 gives h 80 and elevation 25; dY 50 gives h 50 and elevation
                // 55; dY 100 gives h 100 and elevation 5 again.
                float h = (height - Math.abs(dY)) > (height / 2.0f) ?
                        (height - Math.abs(dY)) : Math.abs(dY);
                View itemView = viewHolder.itemView;
                itemView.setElevation(height - h + 5.0F);
            }
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Resets fields and notifies {@link DragViewHolder} that the drag has finished. {@inheritDoc}
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Alpha is changed only by this class's swipe branch, so it is restored here before the
        // holder is reused.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);

        // Returning to -1 lets the first onMoved of the next drag record that drag's own start.
        fromPosition = -1;
        toPosition = -1;
        actionState = 0;

        if (viewHolder instanceof DragViewHolder) {
            ((DragViewHolder) viewHolder).onDragFinished();
        }
    }
}
