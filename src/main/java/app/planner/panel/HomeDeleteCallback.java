package app.planner.panel;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;

/**
 * Future callback that handles the deletion of home and opens the
 * {@link DestinationsActivity}.
 *
 */
public class HomeDeleteCallback implements FutureCallback<Void> {

	public final MainActivity mainActivity;

	public HomeDeleteCallback(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onSuccess(Void result) {
		// This is the same sequence as onFailure: reset the overlay, pop the back stack, then open
		// destinations for a result.
		mainActivity.resetOverlay();
		mainActivity.popBackStack();
		DestinationsActivity.launchForResult(mainActivity);
	}

	@Override
	public void onFailure(Throwable t) {
		// Reset the overlay even if the deletion failed
		mainActivity.resetOverlay();
		mainActivity.popBackStack();
		// The failure is only logged, and the cause t is not passed to the log.
		Log.e("MainActivity", "Something went wrong with deleting home");
		DestinationsActivity.launchForResult(mainActivity);
	}

}
