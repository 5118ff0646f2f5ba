/*
 * Handles a press on the favorite button by asking the fragment's route controller to set the
 * route's favorite flag to the stored addFavorite value. The resulting future goes to
 * FavoriteSaveCallback, which redraws the button once the save finishes.
 */
package com.here.hereautomobilecompanion.ui.route;

import android.view.View;

import com.google.common.util.concurrent.Futures;

import app.ui.callback.MainThreadExecutor;
import app.routing.transit.RouteBase;

/**
 * Listens to favorite button clicks.
 */
public class FavoriteClickListener implements View.OnClickListener {

    /**
     * Passed back through FavoriteSaveCallback to updateFavoriteButton, so the redrawn button
     * keeps the same toggle rule.
     */
    public final boolean allowToggle;

    public final TripOverviewFragment fragment;

    public final boolean addFavorite;

    public final RouteBase route;

    public FavoriteClickListener(TripOverviewFragment fragment, RouteBase route, boolean addFavorite, boolean allowToggle) {
        this.fragment = fragment;
        this.route = route;
        this.addFavorite = addFavorite;
        this.allowToggle = allowToggle;

    }

    @Override
    public void onClick(final View v) {
        Futures.addCallback(fragment.routeController.setFavorite(route, addFavorite),
                            new FavoriteSaveCallback(this, fragment), new MainThreadExecutor());
    }

}
