/*
 * Takes a list of places out of shared places using the places module of the PlacesProvider given
 * as the async input. apply turns each place into an entity reference with EntityToPlaceFunction
 * and passes them all to one clearCategories request. FutureListener completes a SettableFuture
 * from that request. The future is then mapped with NullFunction on the completing thread.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import java.util.ArrayList;
import java.util.List;

import app.future.util.FutureHelper;
import app.geo.future.NullFunction;
import app.result.FutureListener;

public class RemoveFromSharedFunction implements AsyncFunction {

    public final List places;
    public final DestinationController destinationController;

    public RemoveFromSharedFunction(
            DestinationController destinationController,
            List places) {

        this.destinationController = destinationController;
        this.places = places;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlacesProvider placesProvider = (PlacesProvider) input;

        SettableFuture settableFuture = SettableFuture.create();

        // Lists.newArrayList copies the lazy transformed view, so buildRoute runs exactly once per
        // place, in list order.
        ArrayList entities = Lists.newArrayList(Iterables.transform(places, new EntityToPlaceFunction(destinationController)));

        FutureListener listener = new FutureListener(settableFuture);
        // newArrayList never returns null; an empty places list still leads to a clearCategories
        // call with no entities.
        Preconditions.checkNotNull(entities, "entity must not be null");
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        FutureHelper.addListCallbackWithAccumulator(placesProvider.placesModule.clearCategories(FutureHelper.unwrapResults(entities), false), listener, entities,
                "Removing places from shared places failed");

        ListenableFuture state = Futures.transform(settableFuture, new NullFunction(), MoreExecutors.directExecutor());

        return state;
    }
}
