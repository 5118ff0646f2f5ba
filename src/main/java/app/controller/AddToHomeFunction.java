/*
 * Marks one place as home through the places module of the PlacesProvider given as the async
 * input, then writes the outcome back onto the place. apply builds an entity reference from the
 * place and sends setHome. FutureListener carries that result into a SettableFuture. The chained
 * AddToHomeResultFunction then stores the returned place as the entity's route, running on the
 * completing thread.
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

public class AddToHomeFunction implements AsyncFunction {

    /**
     * Public so AddToHomeResultFunction can set route and hasRoute on this same object once
     * setHome has completed.
     */
    public final BasePlace entity;

    public AddToHomeFunction(DestinationController destinationController, BasePlace entity) {
        this.entity = entity;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlacesProvider placesProvider = (PlacesProvider) input;

        SettableFuture settableFuture = SettableFuture.create();

        EntityReference place = entity.buildRoute();

        FutureListener listener = new FutureListener(settableFuture);
        Preconditions.checkNotNull(place, "place must not be null");
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        FutureHelper.addCallback(placesProvider.placesModule.setHome((PlaceEntity) place.value, false), listener, place,
                "Adding place to home failed");

        ListenableFuture state = Futures.transform(settableFuture, new AddToHomeResultFunction(this), MoreExecutors.directExecutor());

        return state;
    }

}
