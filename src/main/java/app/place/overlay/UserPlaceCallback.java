/*
 * Takes the user-picked place built from the last known position and makes it the fragment's
 * selected place. It then matches that place against favorites for a route and draws it on the
 * map. A failure is only logged.
 */
package app.place.overlay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.jaguar.routeplanner.R;

import app.place.model.BasePlace;
import app.place.model.UserPickedPlace;
import app.ui.callback.FragmentCallback;

public class UserPlaceCallback extends FragmentCallback {

    public final PlaceOverlayFragment placeFragment;

    public UserPlaceCallback(PlaceOverlayFragment fragment, Fragment cm) {
        super(cm);
        this.placeFragment = fragment;
    }

    @Override
    public void handleFailure(Throwable t, Activity fragmentActivity) {
        Log.e(PlaceOverlayFragment.TAG, "No user location is available");
    }

    @Override
    public void handleSuccess(Object o, Activity fragmentActivity) {
        BasePlace place = (UserPickedPlace) o;
        placeFragment.selectedPlace = place;
        // A place without a name falls back to the unknown-location resource string before the
        // route sync and the map update.
        if (TextUtils.isEmpty(place.name)) {
            placeFragment.selectedPlace.name = placeFragment.getResources().getString(R.string.route_unknown_location);
        }
        placeFragment.syncSelectedPlace();
        placeFragment.showSelectedPlaceOnMap();
    }
}
