/*
 * Adds one place to the shared places of a sender, using the places module of the PlacesProvider
 * given as the async input. apply turns the place into an entity reference and sends one addSender
 * request with the sender info. FutureListener carries the result into a SettableFuture. That
 * future is then mapped through NullFunction with a direct executor, so the mapping runs on
 * whichever thread completes it.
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
import app.geo.future.NullFunction;
import app.place.model.BasePlace;
import app.result.FutureListener;
import app.sender.model.SenderInfo2;

public class AddToSharedFunction implements AsyncFunction {

    public final BasePlace entity;
    /**
     * Must be non-null when apply runs; the precondition throws NullPointerException before
     * addSender is called.
     */
    public final SenderInfo2 senderInfo;

    public AddToSharedFunction(DestinationController destinationController, BasePlace entity, SenderInfo2 senderInfo) {

        this.entity = entity;
        this.senderInfo = senderInfo;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlacesProvider placesProvider = (PlacesProvider) input;

        String message = "addToShared(); placesProvider = " + placesProvider;

        SettableFuture settableFuture = SettableFuture.create();

        // The reference must hold a PlaceEntity, since its value is cast to PlaceEntity for
        // addSender.
        EntityReference place = entity.buildRoute();
        FutureListener listener = new FutureListener(settableFuture);
        Preconditions.checkNotNull(place, "place must not be null");
        Preconditions.checkNotNull(senderInfo, "senderInfo must not be null");
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        FutureHelper.addCallback(placesProvider.placesModule.addSender((PlaceEntity) place.value, senderInfo, false), listener, place,
                "Adding place to shared failed");

        ListenableFuture state = Futures.transform(settableFuture, new NullFunction(), MoreExecutors.directExecutor());

        return state;
    }
}
