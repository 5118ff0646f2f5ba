/*
 * Adds a place to a places provider's favorites as one step of a future chain. apply receives the
 * provider and builds an entity reference from the stored place. It hands the provider's
 * add-favorite result to a FutureListener, which completes a local SettableFuture. The returned
 * future is that result passed through UserInfoSetter, so later steps see UserInfoSetter's output
 * rather than the raw add result.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.future.util.FutureHelper;
import app.place.model.BasePlace;
import app.result.FutureListener;

import java.util.Objects;

public class AddFavoriteFunction implements AsyncFunction {
    public final BasePlace destinations;

    public AddFavoriteFunction(DestinationController controller, BasePlace place) {
        this.destinations = place;
    }

    @Override
    public ListenableFuture apply(Object placesProvider) {
        PlacesProvider provider = (PlacesProvider) placesProvider;
        SettableFuture future = SettableFuture.create();
        EntityReference placeReference = this.destinations.buildRoute();
        FutureListener callback = new FutureListener(future);
        Objects.requireNonNull(provider);
        Preconditions.checkNotNull(placeReference, "place must not be null");
        Preconditions.checkNotNull(callback, "resultCallback must not be null");
        // The cast to PlaceEntity requires that buildRoute put a PlaceEntity in value; the
        // reference and a failure message go to FutureHelper along with the callback.
        FutureHelper.addCallback(provider.placesModule.addFavorite((PlaceEntity) placeReference.value, true), callback,
                placeReference, "Adding place to favorites failed");
        // With directExecutor, UserInfoSetter runs on whichever thread completes the local future.
        return Futures.transform(future, new UserInfoSetter(this), MoreExecutors.directExecutor());
    }
}
