/*
 * Completes a place chosen from a link once its coordinates are reverse geocoded. The returned
 * address becomes the selected place's details, name and street line, with fallbacks for an empty
 * name. It then re-matches the route against favorites and tells the map that the place was
 * tapped. Failures are only logged.
 */
package app.place.overlay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.search.Address;
import com.jaguar.routeplanner.R;

import app.place.model.BasePlace;
import app.ui.callback.FragmentCallback;
import address.format.AddressConverter;
import address.format.AddressFormatter;
import app.sender.model.Address2;

public class UserAddressCallback extends FragmentCallback {

    public final PlaceOverlayFragment placeFragment;

    public UserAddressCallback(PlaceOverlayFragment fragment, Fragment cm) {
        super(cm);
        this.placeFragment = fragment;
    }

    @Override
    public void handleFailure(Throwable t, Activity fragmentActivity) {
        Log.e(PlaceOverlayFragment.TAG, "No user location is available", t);
    }

    @Override
    public void handleSuccess(Object o, Activity fragmentActivity) {
        Address address = (Address) o;
        PlaceOverlayFragment fragment = placeFragment;
        // A null address skips the conversion but still gets the fallback name below.
        if (address != null) {
            Address2 converted = AddressConverter.toAddressModel(address);
            BasePlace place = fragment.selectedPlace;
            place.details = converted;
            place.name = AddressFormatter.formatAddress(converted);
            fragment.selectedPlace.name2 = AddressFormatter.formatStreetLineOf(converted);
            // The formatted name can be empty, so the geocoder's own text is tried next, and then
            // the unknown-location resource string.
            if (TextUtils.isEmpty(fragment.selectedPlace.name)) {
                fragment.selectedPlace.name = address.getText();
            }
        }
        if (TextUtils.isEmpty(fragment.selectedPlace.name)) {
            fragment.selectedPlace.name = fragment.getResources().getString(R.string.route_unknown_location);
        }
        placeFragment.syncSelectedPlace();
        placeFragment.mapContext.notifyRouteTapped(placeFragment.selectedPlace);
    }
}
