/*
 * Removes a list of places from favorites using the places module of the PlacesProvider given as
 * the async input. apply turns each place into an entity reference with EntityToPlaceFunction and
 * sends them all in one removeAllFavorites request. FutureListener completes a SettableFuture from
 * that request. ClearSearchResultsFunction then runs on the outcome.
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
import app.result.FutureListener;

public class RemoveFavoritesFunction implements AsyncFunction {

    public final List places;
    public final DestinationController destinationController;

    public RemoveFavoritesFunction(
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
        // place, in list order, rather than on each later iteration.
        ArrayList entities = Lists.newArrayList(Iterables.transform(places, new EntityToPlaceFunction(destinationController)));

        FutureListener listener = new FutureListener(settableFuture);
        Preconditions.checkNotNull(entities, "entity must not be null");
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        FutureHelper.addListCallbackWithAccumulator(placesProvider.placesModule.removeAllFavorites(FutureHelper.unwrapResults(entities), false), listener, entities,
                "Removing places from favorites failed");

        // ClearSearchResultsFunction receives this instance, so its public places and
        // destinationController fields are readable there; the direct executor runs it on the
        // completing thread.
        ListenableFuture state = Futures.transform(settableFuture, new ClearSearchResultsFunction(this), MoreExecutors.directExecutor());

        return state;
    }

}
