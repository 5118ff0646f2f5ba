/*
 * Receives the car's location as a PlaceModel, dismisses any no-car dialog on the overlay
 * fragment, hands the place to the fragment, and re-centers on the car when the stored name has
 * changed; failures are only logged.
 */
package app.planner.panel;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;

import app.sender.model.PlaceModel;
import app.ui.callback.FragmentCallback;
import app.util.StringUtils;

/**
 * Callback for the car location request of the car centering button.
 *
 */
public class CarLocationCallback extends FragmentCallback {

	public final OverlayBaseFragment fragment;

	public CarLocationCallback(OverlayBaseFragment fragment,
			Fragment parent) {
		super(parent);
		this.fragment = fragment;
	}

	@Override
	public void handleSuccess(Object object, Activity activity) {
		PlaceModel place = (PlaceModel) object;
		if (fragment.noCarDialog != null) {
			fragment.noCarDialog.dismiss();
		}
		fragment.updateCarLocation(place);
		// Centering happens only when an earlier name exists and differs, so the first response
		// just stores the name; centerOnCar gets the earlier name because text is overwritten only
		// afterwards.
		if (!StringUtils.isNullOrEmpty(fragment.text) &&
				!fragment.text.equals(place.getName())) {
			fragment.centerOnCar(fragment.text);
		}
		fragment.text = place.getName();
	}

	@Override
	public void handleFailure(Throwable t, Activity activity) {
		Log.e(OverlayBaseFragment.TAG, "Error getting car location for car centering button in onCreateView: ", t);
	}

}
