/*
 * Uses the active route and the latest position to mark passed via points as inactive. Within the
 * active route element, it finds the first ACTIVE section whose destination is closer than 100 to
 * the position. It then sets every ACTIVE section, in order up to and including that one, to
 * INACTIVE through the route editor. A failed route request, no active element, or no sections
 * does nothing. Each status change is sent on its own, and only its errors are logged.
 */
package app.guidance.reroute;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;

import app.result.Callbacks;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.sender.model.ConnectionStatus;

import java.util.List;

public class ViaPointStatusUpdater implements Listener<RouteBase> {
    public final NavigationRegistry.DestinationProximityListener proximityListener;
    public final GeoPosition position;

    public ViaPointStatusUpdater(NavigationRegistry.DestinationProximityListener proximityListener, GeoPosition position) {
        this.proximityListener = proximityListener;
        this.position = position;
    }

    @Override
    public void onFinish(Result<RouteBase> result) {
        if (result.status == Result.Status.SUCCESS) {
            final RouteBase route = result.data;
            final RouteElement activeElement = route.getActiveElement();
            if (activeElement != null && activeElement.getSections() != null) {
                final List<RouteElement> journeys = route.getElements();
                // The element's position in the route's element list is the route index passed to
                // every setViaPointStatus call.
                int activeIndex = journeys.indexOf(activeElement);
                RouteElement nextProximitySection = null;

                Predicate<RouteElement> elementIsActive = new Predicate<RouteElement>() {
                    @Override
                    public boolean apply(RouteElement routeElement) {
                        return routeElement.getStatus() == ConnectionStatus.ACTIVE;
                    }
                };

                // Only the first ACTIVE section within range is taken. For example, with sections
                // A (active, 500 away), B (inactive), C (active, 50 away) and D (active, 20 away),
                // C is chosen, because the loop breaks before reaching D.
                for (final RouteElement element : Iterables.filter(activeElement.getSections(), elementIsActive)) {
                    final GeoCoordinate coordinate = element.getDestination().getLocation().position;
                    if (coordinate.distanceTo(position.getCoordinate()) < 100.0) {
                        nextProximitySection = element;
                        break;
                    }
                }
                if (nextProximitySection != null) {
                    // In that example this loop sends INACTIVE for A and then C, skips B because
                    // it is already inactive, and stops before D.
                    for (final RouteElement section : Iterables.filter(activeElement.getSections(), elementIsActive)) {
                        final RouteTag routeTag = route.getTag();
                        int sectionIndex = activeElement.getSections().indexOf(section);
                        final Listener<RouteBase> statusCallback = new Listener<RouteBase>() {
                            @Override
                            public void onFinish(Result<RouteBase> result) {
                                if (result.status == Result.Status.ERROR) {
                                    Log.e("PositionListener", "onFinish: ", result.exception);
                                }
                            }
                        };
                        // The route tag is used as a RouteEditor, whose routes module and route
                        // receive the status change.
                        final RouteEditor editor = (RouteEditor) routeTag;
                        Preconditions.checkNotNull(statusCallback, "callback must not be null");
                        Callbacks.addListenerUnknown(editor.routesModule.setViaPointStatus(editor.route, activeIndex, sectionIndex,
                                ConnectionStatus.INACTIVE), statusCallback, "Failed to set viapoint status");
                        // The break comes after the status call, so the nearby section is marked
                        // inactive too.
                        if (section == nextProximitySection) {
                            break;
                        }
                    }
                }
            }
        }
    }
}
