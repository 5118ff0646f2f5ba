/*
 * Opens the trip overlay after a route request: on a SUCCESS status a new OverlayTripFragment
 * becomes MainActivity's overlay, and any other status does nothing.
 */
package app.planner.panel;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.here.hereautomobilecompanion.utils.concurrent.ActivityResultCallback;

import app.result.Result;
import app.routing.transit.RouteBase;

/**
 * Callback that opens the trip overlay once the result arrives successfully.
 */
public class TripOverlayResultCallback extends ActivityResultCallback<RouteBase> {

	public final MainActivity mainActivity;

	public TripOverlayResultCallback(MainActivity mainActivity, BaseActivity activity) {
		super(activity);
		this.mainActivity = mainActivity;
	}

	@Override
	public void onFinish(Result<RouteBase> result,
							BaseActivity activity) {
		if (result.status == Result.Status.SUCCESS) {
			// A fresh fragment is created for each successful result, and the route itself is not
			// passed to it.
			mainActivity.setOverlayFragment(new OverlayTripFragment());
		}
	}

}
