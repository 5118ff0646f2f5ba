/*
 * Lets a view holder say whether it may be dragged or swiped, and be told when a drag starts and
 * ends.
 */
package ui.route.touch;

public interface DragViewHolder {

    boolean isDraggable();

    boolean isSwipeable();

    void onDragStarted();

    void onDragFinished();
}
