/*
 * Touch handling for the trip planner's segment list. Legs next to a dragged or swiped row are
 * collected in pendingViews so they are swiped and drawn along with it. During a drag, onMoved
 * turns list positions into a waypoint selection on segments and highlights the affected rows.
 * When the drag ends, clearView reads the selection from the model's trip state and commits an
 * editor transaction that marks changed waypoints and chains a move. A swipe removes the row and
 * commits a waypoint removal; a fixed entry also removes the following waypoint.
 */
package app.tripplanner.swipe;

import android.graphics.Canvas;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.common.touchlist.TouchAdapter;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerAdapter;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerPresenter;

import app.guidance.route.model.RouteManeuverList;
import app.guidance.route.model.RouteManeuverList.Direction;
import app.guidance.route.model.RouteManeuverList.ManeuverSelection;
import app.route.task.MoveWaypointFunction;
import app.route.task.RemoveWaypointFunction;
import app.routing.transit.RouteElement;
import app.text.Helpers;
import ui.route.touch.DragViewHolder;
import ui.route.touch.ItemTouchCallback;
import ui.route.touch.ItemTouchCallback;
import ui.route.touch.TouchAdapterContract;

import java.util.ArrayList;
import java.util.List;

public class SegmentTouchCallback extends ItemTouchCallback {
    /**
     * Host that is cast to TripPlannerActivity to reach its presenter. When it is null, drags and
     * swipes change only the list, not the route.
     */
    public SegmentMoveListener listener;
    /**
     * Leg holders next to the currently selected row, at most one per side for each selection.
     * They follow its swipe and receive onDragFinished when the interaction ends.
     */
    public List<ViewHolder> pendingViews = new ArrayList<>(2);
    /**
     * Maneuver list whose selection onMoved rebuilds. It must be set before an item is moved,
     * because onMoved reads it without a null check.
     */
    public RouteManeuverList segments;
    /**
     * Fraction of the swiped row's horizontal offset that is applied to the pending legs; for
     * example, a dX of 100 draws the neighbours at 80.
     */
    public float swipeScale = 0.8f;

    public SegmentTouchCallback(TripPlannerAdapter adapter) {
        super(adapter);
    }

    /**
     * Ends a drag or swipe. If a drag moved the row, the route is edited first. Pending legs are
     * then released and the base cleanup runs.
     */
    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        SegmentMoveListener listener = this.listener;
        // A finished drag that changed the position is applied to the route
        if (listener != null && actionState == 2) {
            // fromPosition and toPosition are inherited drag positions. When they are equal, the
            // row was dropped where it started, so no edit is made.
            int from = fromPosition;
            int to = toPosition;
            if (from != to) {
                // The listener must be a TripPlannerActivity; any other implementation throws
                // ClassCastException here.
                TripPlannerPresenter tripPlannerPresenter = ((TripPlannerActivity) listener).presenter;
                TripPlannerModel model = tripPlannerPresenter.model;
                ManeuverSelection selection = model.tripState.selection;
                // A drop made before any route calculation has left a selection stops here with an
                // exception, so the route is never edited with unknown indices.
                if (selection == null) {
                    throw new IllegalStateException("OnSegmentMoved called but route has not previously been calculated");
                }
                int startIndex = selection.startIndex;
                int endIndex = selection.endIndex;
                List<Integer> selectedIndices = selection.indices;
                // The marks and the move below all go into this one transaction, which is
                // committed once at the end.
                TripPlannerEditor.Editor transaction = model.editor.beginEdit();
                // Removals of the via points of the legs that get a new start are queued before the
                // move is chained onto transaction.future. directExecutor runs the move on whichever
                // thread completes that future.
                for (Integer index : selectedIndices) {
                    transaction.markWaypointChanged(index);
                }
                // When both ends of the drag map to the same waypoint (for example, start 2 and
                // end 2), only the marks are committed and no move is chained.
                if (startIndex != endIndex) {
                    MoveWaypointFunction moveFunction = new MoveWaypointFunction(transaction, startIndex, endIndex);
                    transaction.chain = Futures.transformAsync(transaction.chain, moveFunction, MoreExecutors.directExecutor());
                }
                // The committed transaction is turned into a route future by the model, and the
                // presenter shows that future.
                tripPlannerPresenter.showRouteFuture(model.toRouteFuture(transaction.commit()));
            }
        }
        // This runs whether or not a route edit was made, so pending legs are told the drag
        // finished and the list starts empty for the next selection.
        for (ViewHolder pending : pendingViews) {
            if (pending instanceof DragViewHolder) {
                ((DragViewHolder) pending).onDragFinished();
            }
        }
        pendingViews.clear();
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        if (viewHolder instanceof SegmentViewHolder) {
            SegmentViewHolder segmentViewHolder = (SegmentViewHolder) viewHolder;
            if (segmentViewHolder.isLeg()) {
                // Legs are never dragged; they swipe left/right only when swipeable
                int swipeFlags = segmentViewHolder.isSwipeable() ? 48 : 0;
                // 48 is ItemTouchHelper START|END (16|32). It is placed in both the swipe byte
                // (shifted by 8) and the idle byte, and the drag byte stays 0. If the leg is
                // swipeable the result is 12288|48 = 12336; otherwise it is 0, so the leg cannot
                // move at all. Other holders get the base flags.
                return swipeFlags << 8 | (swipeFlags | 0);
            }
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // In ItemTouchHelper's action states, 1 means swipe and 2 means drag. During a swipe each
        // pending leg is redrawn at swipeScale times dX, so the neighbours trail the swiped row.
        // Drags draw only the row itself.
        if (actionState == 1) {
            for (ViewHolder pending : pendingViews) {
                super.onChildDraw(canvas, recyclerView, pending, this.swipeScale * dX, dY, actionState, isCurrentlyActive);
            }
        }
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, ViewHolder current, ViewHolder target) {
        if (target instanceof SegmentViewHolder) {
            SegmentViewHolder segmentViewHolder = (SegmentViewHolder) target;
            // A drop is refused only on a SegmentViewHolder that is neither draggable nor a leg.
            // Any other target is accepted whatever the base call returns.
            if (!segmentViewHolder.isDraggable() && !segmentViewHolder.isLeg()) {
                return false;
            }
        }
        super.canDropOver(recyclerView, current, target);
        return true;
    }

    /**
     * On each drag step this builds a new waypoint selection from the drag's start position to the
     * current target, then re-highlights the visible rows.
     */
    @Override
    public void onMoved(RecyclerView recyclerView, ViewHolder viewHolder, int fromPos, ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        RouteManeuverList routeManeuverList = segments;
        // This reads the inherited fromPosition rather than this step's fromPos, so the selection
        // spans from where the drag began.
        int from = fromPosition;
        // A position equal to the filtered list's size still passes; only larger positions throw.
        if (from > routeManeuverList.filteredManeuvers.size() || toPos > routeManeuverList.filteredManeuvers.size()) {
            throw new IllegalArgumentException("positions are bigger than list");
        }
        Direction direction;
        // Each move step replaces the previous selection, so only the latest step counts.
        routeManeuverList.selection = routeManeuverList.new ManeuverSelection();
        // Moving up (from greater than to) searches ascending, and moving down searches
        // descending. For example, a move from 5 to 2 uses ASC for both ends.
        if (from > toPos) {
            direction = Direction.ASC;
        } else {
            direction = Direction.DESC;
        }
        // A negative index from findNextIndex means no waypoint was found for that position, which
        // is checked below.
        routeManeuverList.selection.startIndex = routeManeuverList.findNextIndex(from, direction);
        routeManeuverList.selection.endIndex = routeManeuverList.findNextIndex(toPos, direction);
        // When the row is back at its start, the selection keeps only its start and end indices
        // and nothing is selected.
        if (from != toPos) {
            // An unmapped end is logged and leaves the selection empty. The highlight loop below
            // still runs.
            if (routeManeuverList.selection.endIndex < 0 || routeManeuverList.selection.startIndex < 0) {
                Log.e("RouteHolder", Helpers.newBuilder("onSegmentMoved: could not find waypoint (").append(routeManeuverList.selection.startIndex).append(", ").append(routeManeuverList.selection.endIndex).append(")").toString());
            } else {
                int size = routeManeuverList.maneuvers.size();
                // When both ends are the same waypoint, that waypoint and the next one (if it
                // exists) are selected. For example, with start and end 3 and size 5, 3 and 4 are
                // selected; with 4 and 4, only 4 is selected.
                if (routeManeuverList.selection.startIndex == routeManeuverList.selection.endIndex) {
                    routeManeuverList.selection.select(routeManeuverList.selection.startIndex);
                    if (routeManeuverList.selection.startIndex + 1 < size) {
                        ManeuverSelection startSelection = routeManeuverList.selection;
                        startSelection.select(startSelection.startIndex + 1);
                    }
                } else {
                    routeManeuverList.selection.select(routeManeuverList.selection.startIndex);
                    if (routeManeuverList.selection.startIndex + 1 < size) {
                        ManeuverSelection startSelection = routeManeuverList.selection;
                        startSelection.select(startSelection.startIndex + 1);
                    }
                    // The end side is added too. A drag upward (start greater than end) selects
                    // end itself, and a drag downward selects end+1 if it is in range. With size
                    // 6, start 1 and end 4 select 1, 2 and 5, while start 4 and end 1 select 4, 5
                    // and 1.
                    if (routeManeuverList.selection.startIndex > routeManeuverList.selection.endIndex) {
                        ManeuverSelection endSelection = routeManeuverList.selection;
                        endSelection.select(endSelection.endIndex);
                    } else if (routeManeuverList.selection.endIndex + 1 < size) {
                        ManeuverSelection endSelection = routeManeuverList.selection;
                        endSelection.select(endSelection.endIndex + 1);
                    }
                }
            }
        }
        ManeuverSelection selection = routeManeuverList.selection;
        // The host must be a TripPlannerAdapter, and every visible holder must be a
        // SegmentViewHolder or the casts throw.
        List<RouteElement> elements = ((TripPlannerAdapter) host).items;
        for (int position = 0; position < elements.size(); position++) {
            SegmentViewHolder segmentViewHolder = (SegmentViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            // Rows that are off screen (null holder) and pending legs are skipped, so legs keep
            // the highlight set in onSelectedChanged. Every other row is highlighted exactly when
            // its element is in the selection's previousManeuvers.
            if (segmentViewHolder != null && !pendingViews.contains(segmentViewHolder)) {
                boolean highlighted;
                if (selection.previousManeuvers.indexOf(elements.get(position)) >= 0) {
                    highlighted = true;
                } else {
                    highlighted = false;
                }
                segmentViewHolder.setHighlighted(highlighted);
            }
        }
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // State 0 is ItemTouchHelper's idle state, reported when a selection ends and possibly
        // with a null holder, so only nonzero states use the holder.
        if (actionState != 0) {
            int adapterPosition = viewHolder.getAdapterPosition();
            RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.getParent();
            // Legs directly before and after the selected item move along with it
            for (int offset = -1; offset < 2; offset += 2) {
                // The offset takes -1 and then 1. A missing neighbour at either end of the list or
                // off screen gives null and is skipped.
                ViewHolder neighbour = recyclerView.findViewHolderForAdapterPosition(adapterPosition + offset);
                SegmentViewHolder segmentViewHolder = (SegmentViewHolder) neighbour;
                boolean isLeg = segmentViewHolder != null && segmentViewHolder.isLeg();
                if (isLeg) {
                    pendingViews.add(neighbour);
                    // Neighbouring legs are highlighted only for a drag; for a swipe they are only
                    // registered to follow it.
                    if (actionState == 2) {
                        segmentViewHolder.setHighlighted(true);
                    }
                }
            }
        }
    }

    /**
     * Removes the swiped row from the adapter, swipes its pending legs, and then, if a listener is
     * set, turns the removal into route edits.
     */
    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        // The position is read before the row is removed from the adapter collection.
        int adapterPosition = viewHolder.getAdapterPosition();
        TouchAdapterContract host = this.host;
        int removedPosition = viewHolder.getAdapterPosition();
        TouchAdapter touchAdapter = (TouchAdapter) host;
        // The row leaves the list even when the listener is null or no waypoint is found, since
        // those checks come later.
        touchAdapter.getCollection().remove(removedPosition);
        touchAdapter.notifyItemRangeRemoved(removedPosition, 1);
        for (ViewHolder pending : pendingViews) {
            super.onSwiped(pending, direction);
        }
        if (listener != null) {
            TripPlannerPresenter tripPlannerPresenter = ((TripPlannerActivity) listener).presenter;
            RouteManeuverList routeManeuverList = tripPlannerPresenter.model.tripState;
            // The swiped position is mapped to a waypoint index, searching ascending; a negative
            // result only logs.
            int findNextIndex = routeManeuverList.findNextIndex(adapterPosition, Direction.ASC);
            if (findNextIndex < 0) {
                Log.e("TripPlannerPresenter", "onSegmentRemoved: could not find waypoint");
            } else if (!tripPlannerPresenter.model.tripState.filteredManeuvers.get(adapterPosition).isFixed()) {
                TripPlannerModel model = tripPlannerPresenter.model;
                TripPlannerEditor.Editor transaction = model.editor.beginEdit();
                transaction.remove(findNextIndex);
                tripPlannerPresenter.showRouteFuture(model.toRouteFuture(transaction.commit()));
            } else {
                // For a fixed entry, its waypoint and the next waypoint found after it are
                // removed, and then a RemoveWaypointFunction for the first index is chained. For
                // example, if the two lookups give 2 and 3, removals of 2 and then 3 are queued.
                // If the second lookup is negative, only 2 is removed.
                ArrayList<Integer> arrayList = new ArrayList<>();
                arrayList.add(Integer.valueOf(findNextIndex));
                int followingIndex = tripPlannerPresenter.model.tripState.findNextIndex(adapterPosition + 1, Direction.ASC);
                if (followingIndex >= 0) {
                    arrayList.add(Integer.valueOf(followingIndex));
                }
                TripPlannerModel model = tripPlannerPresenter.model;
                TripPlannerEditor.Editor transaction = model.editor.beginEdit();
                for (Integer index : arrayList) {
                    transaction.remove(index);
                }
                RemoveWaypointFunction removeFunction = new RemoveWaypointFunction(transaction, findNextIndex);
                transaction.chain = Futures.transformAsync(transaction.chain, removeFunction, MoreExecutors.directExecutor());
                tripPlannerPresenter.showRouteFuture(model.toRouteFuture(transaction.commit()));
            }
        }
        // Cleared so the next selection starts without this swipe's legs.
        pendingViews.clear();
    }
}
