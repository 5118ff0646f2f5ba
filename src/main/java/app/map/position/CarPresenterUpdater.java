/*
 * Refreshes the car position button's visibility from the DistanceToCarPresenter state when run;
 * the presenter posts it to the UI thread after each location update and each offscreen check.
 */
package app.map.position;

import android.view.View;

import com.jaguar.routeplanner.R;

import app.controller.PositionTracker;
import app.util.ResourceUtils;
import location.listener.LocationSource;

public class CarPresenterUpdater implements Runnable {
    public final DistanceToCarPresenter presenter;

    public CarPresenterUpdater(DistanceToCarPresenter distanceToCarPresenter) {
        this.presenter = distanceToCarPresenter;
    }

    @Override
    public void run() {
        // Distance text is allowed when location service status for any provider is not DISABLED,
        // or when the resource flag for measuring from the map center is set, since that mode does
        // not need the device location.
        int visible = ((PositionTracker) PositionTracker.Holder.INSTANCE).getServiceStatus(LocationSource.Provider2.ANY) != LocationSource.Status2.DISABLED ||
            ResourceUtils.getBooleanResource(presenter.fragment.getActivity(), R.bool.show_distance_to_car_from_map_center) ?
            View.VISIBLE : View.GONE;

        presenter.positionButton.setTextVisibility(presenter.carOffscreen && presenter.distanceEnabled && visible == View.VISIBLE ?
            View.VISIBLE : View.GONE);
        // The button and its arrow follow carOffscreen alone, so a car that is on screen hides all
        // three parts, text included.
        presenter.positionButton.setVisibility(presenter.carOffscreen ? View.VISIBLE : View.GONE);
        presenter.positionButton.setArrowVisibility(presenter.carOffscreen ? View.VISIBLE : View.GONE);
    }
}
