/*
 * Completes the future returned by GetHomePlacesFunction once the removal request finishes. As
 * GetHomePlacesFunction builds it, places is a subList view of allPlaces. Clearing it therefore
 * removes those entries from allPlaces as well, and the future is set to the converted remainder.
 */
package app.controller;

import com.google.common.util.concurrent.SettableFuture;

import java.util.List;

import app.place.model.LocationPlaceLink;
import app.sender.model.Place2;
import app.result.MainThreadListener;
import app.result.Result;

public class HomePlacesRemovalCallback implements MainThreadListener<List<Place2>> {

    public final List places;
    public final SettableFuture future;
    public final List allPlaces;

    public HomePlacesRemovalCallback(GetHomePlacesFunction getHomePlacesFunction, List places, SettableFuture future, List allPlaces) {
        this.places = places;
        this.future = future;
        this.allPlaces = allPlaces;
    }

    @Override
    public void onFinish(Result<List<Place2>> result) {
        places.clear(); // drop the removed home items from the list.
        future.set(LocationPlaceLink.fromSearchResults(allPlaces));
    }

}
