/*
 * Removes a place from the provider's favorites as one step of a future chain. apply builds an
 * entity reference from the stored place and passes the provider's remove-favorite result to a
 * FutureListener, which completes a local future. ClearResultsFunction then runs on that result
 * and reads destinations back through this instance to clear the place's route.
 */
package app.controller;

import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.future.util.FutureHelper;
import app.place.model.BasePlace;
import app.result.FutureListener;

import java.util.Objects;

public class RemoveFavoriteFunction implements AsyncFunction {

    /**
     * ClearResultsFunction reads this after removal, so it must stay the same place that was used
     * to build the reference.
     */
    public final BasePlace destinations;


    public RemoveFavoriteFunction(DestinationController controller, BasePlace destination) {
        this.destinations = destination;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        PlacesProvider provider = (PlacesProvider) obj;
        SettableFuture future = SettableFuture.create();
        EntityReference placeReference = this.destinations.buildRoute();
        FutureListener callback = new FutureListener(future);
        Objects.requireNonNull(provider);
        Preconditions.checkNotNull(placeReference, "entity must not be null");
        Preconditions.checkNotNull(callback, "resultCallback must not be null");
        // The cast to PlaceEntity requires that buildRoute put a PlaceEntity in value.
        FutureHelper.addCallback(provider.placesModule.removeFavorite((PlaceEntity) placeReference.value, true), callback,
                placeReference, "Removing place from favorites failed");
        // If the local future fails, Guava skips ClearResultsFunction and the returned future
        // fails with the same cause, leaving the route in place.
        return Futures.transform(future, new ClearResultsFunction(this), MoreExecutors.directExecutor());
    }
}
