/*
 * Completes a SettableFuture with destination places once a route load reports back. A successful
 * result with data is turned into sorted route entries, and each entry is wrapped as a
 * LocationPlaceLink of its route's place. Any other outcome completes the future with an exception
 * instead.
 */
package app.destinations;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsModel;

import app.map.RouteListUtils;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.place.model.RoutePlace;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;

import java.util.ArrayList;
import java.util.List;

public class DestinationsLoadCallback implements Listener<List<RouteBase>> {

    public final SettableFuture<List<BasePlace>> future;

    public DestinationsLoadCallback(DestinationsModel model, SettableFuture<List<BasePlace>> future) {
        this.future = future;
    }

    @Override
    public void onFinish(Result<List<RouteBase>> result) {
        if (result.status == Result.Status.SUCCESS && result.data != null) {
            List<RoutePlace> routePlaces = RouteListUtils.toSortedEntries(result.data);
            // An empty entry list yields a new ArrayList; otherwise the result is an ImmutableList
            // copy in the order RouteListUtils produced.
            List<BasePlace> finalPlaces =
                    routePlaces.isEmpty() ? new ArrayList<>() : ImmutableList.<BasePlace>copyOf(
                            FluentIterable.from(routePlaces).transform(routePlace -> routePlace != null ? new LocationPlaceLink(routePlace.route.getPlace(), false) : null));

            future.set(finalPlaces);
        } else if (result.exception != null) {
            future.setException(result.exception);
        } else {
            // Reached for a SUCCESS result with null data and no exception, and for any
            // non-success status that carries no exception.
            future.setException(new IllegalStateException("Unknown result exception"));
        }
    }
}
