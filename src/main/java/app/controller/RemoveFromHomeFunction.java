/*
 * Removes one place from home through the places module of the PlacesProvider given as the async
 * input. apply builds an entity reference from the place and sends removeFromHome. FutureListener
 * carries the result into a SettableFuture. The chained DeleteHomeResultFunction then clears the
 * route of this instance's entity.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.future.util.FutureHelper;
import app.place.model.BasePlace;
import app.result.FutureListener;

public class RemoveFromHomeFunction implements AsyncFunction {

    /**
     * Shared with DeleteHomeResultFunction, which clears its route only when removal succeeds; a
     * failed request leaves the route untouched because the transform is skipped.
     */
    public final BasePlace entity;

    public RemoveFromHomeFunction(DestinationController destinationController, BasePlace entity) {
        this.entity = entity;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlacesProvider placesProvider = (PlacesProvider) input;

        SettableFuture settableFuture = SettableFuture.create();

        EntityReference place = entity.buildRoute();

        FutureListener listener = new FutureListener(settableFuture);
        Preconditions.checkNotNull(place, "entity must not be null");
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        FutureHelper.addCallback(placesProvider.placesModule.removeFromHome((PlaceEntity) place.value, false), listener, place,
                "Removing place from home places failed");

        ListenableFuture state = Futures.transform(settableFuture, new DeleteHomeResultFunction(this), MoreExecutors.directExecutor());

        return state;
    }

}
