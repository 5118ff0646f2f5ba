/*
 * Keeps at most one home place, given the current home list as the async input. With one entry or
 * none, the list is converted to LocationPlaceLink objects and returned at once. Otherwise the
 * places module is asked to remove every entry after the first. HomePlacesRemovalCallback then
 * completes the returned future with the shortened list.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import java.util.List;

import app.future.util.FutureHelper;
import app.place.model.LocationPlaceLink;

public class GetHomePlacesFunction implements AsyncFunction {

    public final PlacesProvider placesProvider;

    public GetHomePlacesFunction(AsyncFunction destinationController, PlacesProvider placesProvider) {
        this.placesProvider = placesProvider;
    }

    @Override
    public ListenableFuture apply(Object input) {
        List home = (List) input;

        String message = "getHomePlaces(); home = " + home;
        ListenableFuture<List<LocationPlaceLink>> homePlaces = null;
        // With 0 or 1 entries no request is made and the future is already complete; with 3
        // entries, those at indices 1 and 2 are sent for removal.
        if (home.size() <= 1) {
            homePlaces = Futures.immediateFuture(LocationPlaceLink.fromSearchResults(home));
        } else {
            // keep the first home place and remove the others
            List placesToRemove = home.subList(1, home.size());
            SettableFuture future = SettableFuture.create();

            // placesToRemove is a view of home, so when the callback clears it those entries also
            // vanish from home, leaving only the first entry for conversion.
            HomePlacesRemovalCallback callback = new HomePlacesRemovalCallback(this, placesToRemove, future, home);
            Preconditions.checkNotNull(placesToRemove, "entity must not be null");
            Preconditions.checkNotNull(callback, "resultCallback must not be null");
            FutureHelper.addListCallbackWithAccumulator(placesProvider.placesModule.removeAllFromHome(FutureHelper.unwrapResults(placesToRemove), true), callback,
                    placesToRemove, "Removing places from home places failed");
            homePlaces = future;
        }
        return homePlaces;
    }

}
