/*
 * Adds the fragment's current place as a favorite after an earlier step completes. The input value
 * is ignored. The place and the DestinationController are read from the fragment behind the click
 * listener, and the work is chained onto the controller's placesFuture. FavoriteClickListener uses
 * it as the second step of its add chain.
 */
package com.here.hereautomobilecompanion.ui.place;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.place.model.BasePlace;

import java.util.Objects;

/**
 * A new instance is made for each add tap in FavoriteClickListener.onClick, and it holds only that
 * listener.
 */
public class AddFavoriteFunction implements AsyncFunction {
    public final FavoriteClickListener clickListener;

    public AddFavoriteFunction(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlaceDetailsFragment fragment = clickListener.fragment;
        DestinationController destinationController = fragment.destinationController;
        BasePlace place = fragment.place;
        // A null controller throws here at once, while a null place becomes a failed future that
        // reaches the chain's callback.
        Objects.requireNonNull(destinationController);
        if (place == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("link must not be null"));
        }
        return Futures.transformAsync(destinationController.placesFuture,
                new app.controller.AddFavoriteFunction(destinationController, place), MoreExecutors.directExecutor());
    }
}
