/*
 * Click handler for one trip planner row that keeps the adapter and the row position given at
 * creation. On click it asks the trip state for the next maneuver index from that position and,
 * when the maneuver there is active, tells the presenter's view to set its segment count to the
 * row position.
 */
package app.guidance.route.model;

import android.view.View;

import app.sender.model.ConnectionStatus;

import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerAdapter;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerPresenter;

public class TripPlannerItemClickListener implements View.OnClickListener {

    public final TripPlannerAdapter adapter;
    public final int position;

    public TripPlannerItemClickListener(TripPlannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TripPlannerAdapter tripPlannerAdapter = adapter;
        // The position is fixed at creation, so if the list has shrunk since then, the click is
        // ignored instead of reading past its end.
        if (tripPlannerAdapter.listener != null && position < tripPlannerAdapter.items.size()) {
            TripPlannerAdapter.AdapterListener listener = adapter.listener;
            int position = this.position;
            TripPlannerPresenter presenter = ((TripPlannerActivity) listener).presenter;
            // A negative index is rejected by the check below before maneuvers.get is called.
            int index = presenter.model.tripState.findNextIndex(position, RouteManeuverList.Direction.NONE);
            // only active entries can be opened
            if (index >= 0 && presenter.model.tripState.maneuvers.get(index).getStatus() == ConnectionStatus.ACTIVE) {
                presenter.view.setSegmentCount(position);
            }
        }
    }
}
