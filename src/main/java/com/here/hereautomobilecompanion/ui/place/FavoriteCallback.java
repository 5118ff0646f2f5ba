/*
 * Runs after a favorite add or remove finishes. A true result restarts route synchronization.
 * Every result then notifies the map and rebuilds the favorites button, which re-enables the
 * button after FavoriteClickListener's busy state.
 */
package com.here.hereautomobilecompanion.ui.place;

import com.google.common.util.concurrent.SettableFuture;

import app.result.FutureListener;
import app.geo.future.BooleanFutureCallback;

public class FavoriteCallback extends BooleanFutureCallback<Void> {

    public final FavoriteClickListener clickListener;

    public FavoriteCallback(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // The earlier sync future is cancelled before a fresh one replaces it, so only the
            // newest one stays pending.
            if (clickListener.fragment.routeFuture != null) {
                clickListener.fragment.routeFuture.cancel(true);
            }
            clickListener.fragment.routeFuture = SettableFuture.create();
            clickListener.fragment.routeController.synchronizeRoutes(false, true, new FutureListener(clickListener.fragment.routeFuture));
        }
        clickListener.fragment.mapContext.notifyRouteTapped(clickListener.fragment.place);
        clickListener.fragment.setupFavoritesButton(clickListener.rootView);
    }
}
