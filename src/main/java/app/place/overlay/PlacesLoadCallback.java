/*
 * Completes a nearby-places load for a PlaceDetailsAdapter. On either outcome it clears the
 * loading flag, stores the places, sorts them and refreshes the list.
 */
package app.place.overlay;

import com.google.common.util.concurrent.FutureCallback;

import app.place.model.BasePlace;

import java.util.ArrayList;
import java.util.List;

/**
 * @see com.google.common.util.concurrent.FutureCallback
 */
public class PlacesLoadCallback implements FutureCallback {
    public final PlaceDetailsAdapter owner;

    public PlacesLoadCallback(PlaceDetailsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Throwable error) {
        // A failure yields an empty list rather than keeping old results, so the adapter leaves
        // the loading state with nothing to show.
        List<BasePlace> places = new ArrayList<>();
        owner.nearbyLoading = false;
        owner.nearbyPlaces = places;
        owner.sortNearbyPlaces();
        owner.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: the future must produce a List of BasePlace.
        List<BasePlace> places = (List) result;
        owner.nearbyLoading = false;
        owner.nearbyPlaces = places;
        owner.sortNearbyPlaces();
        owner.notifyDataSetChanged();
    }
}
