/*
 * Receives the preferred car's place model from the future attached in
 * PlaceOverlayFragment.deliverCarLocation and wraps it as the fragment's selected place. It then
 * matches that place against the loaded favorites to set or clear its route, and draws it on the
 * map. A failure is only logged.
 */
package app.place.overlay;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.place.model.RouteLocation;
import app.ui.callback.FragmentCallback;
import app.sender.model.PlaceModel;

public class CarInfoCallback extends FragmentCallback {

    public final PlaceOverlayFragment placeFragment;

    public CarInfoCallback(PlaceOverlayFragment fragment, final Fragment cm) {
        super(cm);
        this.placeFragment = fragment;
    }

    @Override
    public void handleFailure(Throwable t, Activity fragmentActivity) {
        Log.e(PlaceOverlayFragment.TAG, "No car info is available", t);
    }

    @Override
    public void handleSuccess(Object o, Activity fragmentActivity) {

        PlaceModel info = (PlaceModel) o;

        placeFragment.selectedPlace = new RouteLocation(info, true);
        placeFragment.syncSelectedPlace();
        placeFragment.showSelectedPlaceOnMap();
    }
}
