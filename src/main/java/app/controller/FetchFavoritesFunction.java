package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.result.Callbacks;
import app.result.FutureListener;

/**
 * Async step that fetches favorites from the PlacesProvider given as input. The flag goes straight
 * to syncPlaces.
 */
public class FetchFavoritesFunction implements AsyncFunction {

    public final boolean favorites;

    public FetchFavoritesFunction(DestinationController destinationController, boolean favorites) {

        this.favorites = favorites;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlacesProvider placesProvider = (PlacesProvider) input;

        SettableFuture settableFuture = SettableFuture.create();

        FutureListener listener = new FutureListener(settableFuture);
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        Callbacks.addListenerUnknown(placesProvider.placesModule.syncPlaces(favorites), listener, "Getting favorites places failed");

        // The future is returned untransformed, so it completes with whatever FutureListener sets
        // from the syncPlaces result.
        return settableFuture;
    }
}
