/*
 * Runnable holding a trip planner activity and a route error type; when run, it resets the
 * selected index of the presenter's view to 0 for one error type and does nothing for every other
 * type.
 */
package app.guidance.route.model;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;

public class PresenterUpdateRunnable implements Runnable {

    public final TripPlannerActivity activity;
    public final TripPlannerActivity.RouteErrorType state;

    public PresenterUpdateRunnable(TripPlannerActivity activity, TripPlannerActivity.RouteErrorType state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        BasePresenter presenter = activity.presenter;
        TripPlannerActivity.RouteErrorType errorType = state;
        // The test is on the enum's declaration position, so reordering the constants of
        // RouteErrorType changes which value resets the selection.
        if (errorType.ordinal() == 5) {
            ((TripPlannerView) presenter.view).setSelectedIndex(0);
        }
    }
}
