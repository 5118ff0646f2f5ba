/*
 * Receives the outcome of a favorite save started by FavoriteClickListener. A failure is only
 * logged under the trip overview tag. A success casts the returned value to RouteBase and redraws
 * the fragment's favorite button from it, reusing the listener's allowToggle.
 */
package com.here.hereautomobilecompanion.ui.route;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.ui.callback.FragmentCallback;
import app.routing.transit.RouteBase;

public class FavoriteSaveCallback extends FragmentCallback {

    public final FavoriteClickListener     clickListener    ;

    public FavoriteSaveCallback(FavoriteClickListener listener, Fragment fragment) {
        super(fragment);
        this.clickListener = listener;

    }

    @Override
    public void handleFailure(final Throwable t, final Activity activity) {
        Log.e(TripOverviewFragment.TAG, "Unable to save favorite route", t);
    }

    @Override
    public void handleSuccess(final Object value, Activity activity) {
        // The button is drawn from the route the save returned, not from the route the click held.
        final RouteBase    newInstance          = (RouteBase) value;
        clickListener.fragment.updateFavoriteButton(newInstance, clickListener.allowToggle);
    }
}
