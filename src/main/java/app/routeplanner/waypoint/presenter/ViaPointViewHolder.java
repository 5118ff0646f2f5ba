/*
 * List row for a via point that implements the view contract on a single text view and reacts to
 * swipe gestures. It can be swiped only while active and is never dragged. It dims while a drag is
 * in progress. When a drag ends or highlighting is cleared, it restores its enabled look from the
 * presenter's active state.
 */
package app.routeplanner.waypoint.presenter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.tripplanner.swipe.SegmentViewHolder;

public class ViaPointViewHolder extends SegmentViewHolder<ViaPointPresenter> implements ViaPointView {

      public ViaPointViewHolder(View itemView) {
        super(itemView);
    }



    /**
     * This casts the item view, so the holder must be built around a TextView.
     */
    @Override
    public void setViaText(String via) {
        ((TextView)itemView).setText(via);
    }

    /**
     * Resets the activated state and the offset, then re-applies enabled styling from the
     * presenter, which also undoes the half alpha set in onDragStarted.
     */
    @Override
    public void onDragFinished() {
        this.itemView.setActivated(false);
        this.itemView.setTranslationX(0);
        ((ViaPointView) presenter.view).setEnabled(presenter.isActive());
    }

    @Override
    public boolean isSwipeable() {
        return presenter.isActive();
    }

    @Override
    public void onDragStarted() {
        this.itemView.setAlpha(0.5f);
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override public boolean isLeg() { return presenter.isActive(); }

    @Override public void setHighlighted(boolean highlighted) {
        // Highlighting can be requested before a presenter is bound, and the request is ignored in
        // that case.
        if(presenter == null) {
            return;
        }
        if (highlighted) {
            itemView.setBackgroundColor(getContext().getColor(R.color.special_viapoint_delete_highlight));
            itemView.setActivated(true);
        } else {
            onDragFinished();
        }
    }

    @Override
    public void setEnabled(boolean enabled2) {
        itemView.setEnabled(enabled2);

        if (enabled2) {
            View itemView = this.itemView;
            Context context = getContext();
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            itemView.setBackgroundResource(outValue.resourceId);
            itemView.setAlpha(1f);

        } else {
            View itemView = this.itemView;
            itemView.setAlpha(itemView.getResources().getFraction(R.fraction.inactive_waypoint_transparency, 1, 1));
        }
    }

}
