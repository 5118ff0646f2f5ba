/*
 * Receives the result of a route lookup and chooses how to continue. A failure resets the host,
 * queues a no-route dialog and pops the back stack. A single-destination route becomes a BasePlace
 * started as a quick route. Any other route has its car segments refreshed, which hands off to
 * WaypointUpdateCallback and then to RouteRefreshCallback.
 */
package app.route.trip;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.dialogs.DialogQueueManager;
import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.result.Callbacks;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;
import app.sender.model.Place2;
import app.sender.model.PlaceCategory;
import app.ui.callback.FragmentFinishListener;

import java.util.Iterator;

/** Update route with new movable waypoints */
public class RouteUpdateCallback extends FragmentFinishListener<RouteBase> {
    public final OverlayTripFragment fragment;
    public final Activity activity;

    public RouteUpdateCallback(final OverlayTripFragment fragment, final Fragment parent, final Activity activity) {
        super(parent);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void handleFinish(final Result<RouteBase> result, final Activity resultActivity) {
        if (result.status != Result.Status.SUCCESS) {
            fragment.notifyHostReset();
            DialogQueueManager.Holder.INSTANCE.show(fragment.dialogBuilder.createNoRouteDialog(activity),
                                               DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null, null);
            fragment.getFragmentManager().popBackStack();
        } else {
            RouteBase routePlan = result.data;
            // Either test is enough. For example, getSize 1 with three elements still takes the
            // quick-route path.
            if (routePlan.getSize() == 1 || routePlan.getElements().size() == 1) {
                Place2 destination = routePlan.getPlace();
                BasePlace place = new BasePlace();
                place.name = destination.getName();
                place.details = destination.getLocation().address;
                place.position = destination.getLocation().position;
                // Only the first category is kept; a destination with no categories leaves
                // category unset.
                Iterator<PlaceCategory> iterator = destination.getCategories().iterator();
                if (iterator.hasNext()) {
                    place.category = iterator.next();
                }
                place.name2 = destination.getDescription();
                // Joins street and house with a space, e.g. "Main St" and "5" give "Main St 5". A
                // null part prints as "null", and details itself must be non-null.
                place.vicinity = place.details.street + " " + place.details.house;
                place.source = destination.getName();
                place.title = destination.getId();
                place.kind = PlaceLinkBase.Type2.Place;
                GeoCoordinate coordinate = place.position;
                // Both corners are the same coordinate, so the box covers only the place position.
                place.boundingBox = new GeoBoundingBox(coordinate, coordinate);
                fragment.startQuickRoute(place, false);
            } else {
                RouteTag editor = routePlan.getTag();
                WaypointUpdateCallback callback = new WaypointUpdateCallback(this, routePlan);
                RouteEditor routeEditor = (RouteEditor) editor;
                // The callback was just constructed, so this check always passes. The refresh runs
                // on the editor's current route, and its result goes to WaypointUpdateCallback.
                Preconditions.checkNotNull(callback, "callback must not be null");
                Callbacks.addListenerUnknown(routeEditor.routesModule.refreshCarSegments(routeEditor.route), callback,
                                        "Failed to update movable waypoints");
            }
        }
    }
}
