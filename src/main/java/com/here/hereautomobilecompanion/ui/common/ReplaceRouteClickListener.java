/*
 * Positive-button handler of the replace-route dialog: it returns the activity to the car-info
 * overlay, then opens a trip overlay for the callback's route, passing its id as
 * ROUTE_ID_ARGUMENT.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.os.Bundle;
import android.view.View;

import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

public class ReplaceRouteClickListener implements View.OnClickListener {

    public final RouteActivationCallback callback;

    public ReplaceRouteClickListener(RouteActivationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = callback.activity;
        String routeId = callback.place.route.getId();
        OverlayTripFragment fragment = new OverlayTripFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ROUTE_ID_ARGUMENT", routeId);
        fragment.setArguments(bundle);
        activity.resetOverlay2();
        activity.setOverlayFragment(fragment);
    }
}
