/*
 * List row for a route stop that looks up its child views once in the constructor and implements
 * the view contract on them. It remembers its enabled flag so that a drag, which dims the row to
 * half alpha, can be undone by re-applying that flag. Swiping and dragging are allowed only while
 * the presenter reports the stop active.
 */
package app.routeplanner.waypoint.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.tripplanner.swipe.SegmentViewHolder;

public class WayPointViewHolder extends SegmentViewHolder<WayPointPresenter> implements WayPointView {

    public final TextView nameText;
    public final ImageView transportModeIcon;
    public final ImageView typeIcon;
    public final TextView travelTimeText;
    public final TextView addressText;
    /**
     * Drag handle, made invisible but still taking its space while the row is disabled.
     */
    public View handleView;
    /**
     * Last value passed to setEnabled, re-applied by onDragFinished.
     */
    public boolean enabled;

    public WayPointViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView)itemView.findViewById(R.id.trip_planner_list_item_name);
        transportModeIcon = (ImageView)itemView.findViewById(R.id.trip_planner_list_item_transport_mode);
        typeIcon = (ImageView)itemView.findViewById(R.id.trip_planner_list_item_type);
        travelTimeText = (TextView)itemView.findViewById(R.id.trip_planner_list_item_travel_time);
        addressText = (TextView)itemView.findViewById(R.id.trip_planner_list_item_address);
        handleView = itemView.findViewById(R.id.list_handle);
    }

    @Override
    public void setIconsVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden views take no layout space.
        if (visible) {
            travelTimeText.setVisibility(View.VISIBLE);
            transportModeIcon.setVisibility(View.VISIBLE);
        } else {
            travelTimeText.setVisibility(View.GONE);
            transportModeIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void setNameAndAddress(String name, String address) {
        nameText.setText(name);
        addressText.setText(address);
    }

    @Override
    public void setTypeIcon(Drawable drawable) {
        typeIcon.setImageDrawable(drawable);
    }

    @Override
    public void setTravelTime(String travelTimeText) {
        this.travelTimeText.setText(travelTimeText);
    }

    @Override
    public void setTransportModeIcon(int resId) {
        // The presenter uses 0 to mean no icon, and 0 is not a valid resource id, so the image is
        // cleared instead.
        if (resId == 0) {
            transportModeIcon.setImageBitmap(null);
        } else {
            transportModeIcon.setImageResource(resId);
        }
    }

    @Override
    public void onDragFinished() {
        // No activated state is reset here; alpha and handle visibility come back through the
        // stored enabled flag.
        this.itemView.setTranslationX(0);
        setEnabled(enabled);
    }

    @Override
    public boolean isSwipeable() {
        return presenter.isActive();
    }

    @Override
    public boolean isDraggable() {
        return presenter.isActive();
    }

    @Override
    public void onDragStarted() {
        this.itemView.setAlpha(0.5f);
    }

    @Override
    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
        if (enabled) {
            itemView.setAlpha(1f);
            handleView.setVisibility(View.VISIBLE);
        } else {
            // The disabled alpha is a fraction resource with a base of 1, applied to the whole
            // row.
            itemView.setAlpha(itemView.getResources().getFraction(R.fraction.inactive_waypoint_transparency, 1, 1));
            handleView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Stop rows never count as legs, and highlighting has no effect on them.
     */
    @Override
    public boolean isLeg() { return false; }

    @Override public void setHighlighted(boolean highlighted) {
    }

}
