/*
 * Last step of the movable waypoint chain (RouteUpdateCallback, then WaypointUpdateCallback, then
 * this). Once the car route elements are updated, it activates the route through its RouteEditor
 * tag, with a RouteActivationCallback handling the result. On failure it resets the host, queues a
 * no-route dialog and pops the back stack.
 */
package app.route.trip;

import android.app.Activity;

import com.here.android.mpa.routing.Route;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.dialogs.DialogQueueManager;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

import java.util.List;

/** Route has been refreshed and the movable waypoint is updated, reactivate the route */
public class RouteRefreshCallback implements MainThreadListener<List<Route>> {
    public final WaypointUpdateCallback outer;

    public RouteRefreshCallback(final WaypointUpdateCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onFinish(final Result<List<Route>> result) {
        if (result.status == Result.Status.SUCCESS) {
            // The fragment and activity come from the RouteUpdateCallback two levels up; the route
            // comes from the WaypointUpdateCallback.
            OverlayTripFragment fragment = outer.outer.fragment;
            RouteBase routePlan = outer.route;
            Activity activity = outer.outer.activity;
            RouteTag editor = routePlan.getTag();
            RouteActivationCallback callback = new RouteActivationCallback(fragment, activity);
            ((RouteEditor) editor).activate(true, callback);
        } else {
            outer.outer.fragment.notifyHostReset();
            DialogQueueManager.Holder.INSTANCE
                    .show(outer.outer.fragment.dialogBuilder.createNoRouteDialog(outer.outer.activity),
                        DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null, null);
            // getFragmentManager is dereferenced directly, so the fragment must still be attached.
            outer.outer.fragment.getFragmentManager().popBackStack();
        }
    }
}
