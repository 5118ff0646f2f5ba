/*
 * Feeds the planner list. Each RouteElement becomes a fixed via-point row or a movable waypoint
 * row, chosen by isFixed, and the row's layout id serves as its view type. Each bind creates a new
 * presenter for the row and attaches it to the holder; onViewRecycled detaches and clears it, so a
 * holder has a presenter only while bound. Waypoint rows get a drag-handle touch listener and a
 * click listener; via-point rows get neither.
 */
package com.here.hereautomobilecompanion.ui.route.planner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.here.hereautomobilecompanion.ui.common.touchlist.TouchAdapter;
import com.here.hereautomobilecompanion.ui.route.planner.holder.WayPointModel;
import com.jaguar.routeplanner.R;

import ui.base.mvp.BaseMvpViewHolder;
import ui.route.touch.TouchListener;
import app.guidance.route.model.TripPlannerItemClickListener;
import app.routeplanner.waypoint.presenter.ViaPointPresenter;
import app.routeplanner.waypoint.presenter.ViaPointViewHolder;
import app.routeplanner.waypoint.presenter.WayPointPresenter;
import app.routeplanner.waypoint.presenter.WayPointViewHolder;
import app.routing.transit.RouteElement;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TripPlannerAdapter extends TouchAdapter {

    public interface AdapterListener {}
    public WayPointModel wayPointModel;
    /**
     * Replaced whole by the activity's showSegments; getCollection gives TouchAdapter this same
     * list.
     */
    public List<RouteElement> items;
    public AdapterListener listener;

    @Inject
    public TripPlannerAdapter(WayPointModel wayPointModel) {
        this.wayPointModel = wayPointModel;
        items = new ArrayList<>();
    }

    @Override
    public List<RouteElement> getCollection() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id lets onCreateViewHolder inflate the view type directly.
        return items.get(position).isFixed() ? R.layout.trip_planner_via_item : R.layout.trip_planner_waypoint_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseMvpViewHolder mvpViewHolder = (BaseMvpViewHolder) holder;
        if (mvpViewHolder instanceof ViaPointViewHolder) {
            ViaPointPresenter presenter = new ViaPointPresenter(items.get(position));
            mvpViewHolder.presenter = presenter;
            presenter.attachView(mvpViewHolder);
            // Via points are fixed, so their rows take no clicks.
            mvpViewHolder.itemView.setOnClickListener(null);
        } else {
            WayPointPresenter presenter = new WayPointPresenter(wayPointModel, items.get(position));
            mvpViewHolder.presenter = presenter;
            presenter.attachView(mvpViewHolder);
            // Only a row layout that contains a list_handle view gets the touch listener.
            View dragHandle = mvpViewHolder.itemView.findViewById(R.id.list_handle);
            if (dragHandle != null) {
                dragHandle.setOnTouchListener(new ui.route.touch.TouchListener(this, mvpViewHolder));
            }
            // The listener keeps the position from bind time and is replaced on the next bind.
            mvpViewHolder.itemView.setOnClickListener(new TripPlannerItemClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the via layout gets a waypoint holder.
        if (viewType != R.layout.trip_planner_via_item) {
            return new WayPointViewHolder(view);
        }
        return new ViaPointViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        BaseMvpViewHolder mvpViewHolder = (BaseMvpViewHolder) holder;
        // Detaching unlinks the old presenter before the holder is reused, and the next bind
        // attaches a new one.
        mvpViewHolder.presenter.detachView();
        mvpViewHolder.presenter = null;
    }

}
