/*
 * Handles the outcome of route activation. On success it starts a route sync whose result is
 * ignored, clears the route id argument, starts periodic sync and shows the trip. On failure it
 * starts periodic sync and resets the host. For routing failures only, it also queues an error
 * dialog whose action runs the fragment's trip planner task.
 */
package app.route.trip;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.jaguar.routeplanner.R;

import app.dialogs.DialogQueueManager;
import app.map.UiUtils;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

/** Proceed with showing route */
public class RouteActivationCallback implements MainThreadListener<RouteBase> {
    public final OverlayTripFragment fragment;
    public final Activity activity;

    public RouteActivationCallback(final OverlayTripFragment fragment, final Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onFinish(final Result<RouteBase> result) {
        if (result.status == Result.Status.SUCCESS) {
            fragment.routeController.synchronizeRoutes(true, false, new Listener<SyncResult>() {
                @Override
                public void onFinish(final Result<SyncResult> result) {
                    // the sync result is not needed here
                }
            });
            // getArguments is dereferenced without a null check, so the fragment must have been
            // created with an arguments bundle.
            if (fragment.getArguments().containsKey("ROUTE_ID_ARGUMENT")) {
                fragment.getArguments().remove("ROUTE_ID_ARGUMENT");
            }
            fragment.periodicSyncController.startPeriodicSync();

            // Show new route
            OverlayTripFragment.showTrip(fragment, result.data);
        } else {
            // Periodic sync is started on both branches.
            fragment.periodicSyncController.startPeriodicSync();
            fragment.notifyHostReset();
            // Any other failure ends after the host reset, with no dialog shown.
            if (RouteController.isRoutingFailure(result.exception)) {
                Runnable showTripPlannerTask = fragment.showTripPlannerTask;
                AlertDialog dialog = UiUtils.showErrorDialog(activity, activity.getString(R.string.error_alert_title),
                                                           activity.getString(R.string.route_calculation_error_message),
                                                           activity.getString(R.string.trip_planner_launch),
                                                           showTripPlannerTask);
                // This dialog is queued at medium priority with no fragment manager.
                DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null,
                                                   null);
            }
        }
    }
}
