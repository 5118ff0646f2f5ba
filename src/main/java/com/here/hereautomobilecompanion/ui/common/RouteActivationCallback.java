/*
 * Handles the active-route answer that MainActivity.showRoute requests for a chosen RoutePlace. A
 * successful result queues a high-priority replace-route dialog whose positive button runs
 * ReplaceRouteClickListener with this callback's activity and place. Any other status opens the
 * place's route right away.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.os.Bundle;

import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.place.model.RoutePlace;
import app.dialogs.DialogQueueManager;
import app.dialogs.PositiveClickListener;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

public class RouteActivationCallback implements MainThreadListener<RouteBase> {

    public final MainActivity activity;
    public final RoutePlace place;

    public RouteActivationCallback(MainActivity activity, RoutePlace place) {
        this.activity = activity;
        this.place = place;
    }

    @Override
    public void onFinish(Result<RouteBase> result) {
        if (result.status == Result.Status.SUCCESS) {
            DialogQueueManager manager = DialogQueueManager.Holder.INSTANCE;

            DialogBuilder builder = activity.dialogBuilder;
            ReplaceRouteClickListener listener = new ReplaceRouteClickListener(this);
            String title = activity.getString(R.string.replace_route_title);
            String message = activity.getString(R.string.replace_route_description);
            manager.show(DialogBuilder.createAlertDialog(activity, title, message,
                    null, null, null, new PositiveClickListener(builder, listener)),
                    DialogQueueManager.DialogPriority.PRIORITY_HIGH, null, null);
        } else {
            // Same steps as ReplaceRouteClickListener: the car-info state is restored first, then
            // a trip overlay is shown with the route id as argument.
            String routeId = place.route.getId();
            OverlayTripFragment fragment = new OverlayTripFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ROUTE_ID_ARGUMENT", routeId);
            fragment.setArguments(bundle);
            activity.resetOverlay2();
            activity.setOverlayFragment(fragment);
        }
    }
}
