/*
 * Rebuilds a route's segment list around a new start and end place and hands it to the routing
 * engine to recalculate. In transit mode it first adds a walking segment to endPoint. Unless
 * startPoint already names one of the route's destinations, it also adds a car segment to
 * startPoint. It then copies each ACTIVE old segment. When the second entry is a public transport
 * segment with a known departure stop, it calculates a walking leg to that stop and continues with
 * AddRouteFunction; otherwise it calls recalculateFromFirstPending.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.TransitManeuver;

import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import app.routing.transit.TransitRoutes;
import app.places.PlaceRequests;
import app.entity.model.Route2;

import java.util.ArrayList;
import java.util.List;

public final class RecalculateRouteFunction implements AsyncFunction<Route2, Route2> {

    public final RouteCalculator2 routeEngine;
    public final Place2 startPoint;
    public final Place2 endPoint;
    public final boolean useTransit;

    public RecalculateRouteFunction(RouteCalculator2 routeEngine, Place2 startPoint, Place2 endPoint, boolean useTransit) {
        this.routeEngine = routeEngine;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.useTransit = useTransit;
    }

    @Override
    public ListenableFuture<Route2> apply(final Route2 destination) {
        StringBuilder debug = new StringBuilder();

        // These two values serve as segment status markers: only ACTIVE old segments are carried
        // over, and new segments are switched between the two.
        final ConnectionStatus keyOld = ConnectionStatus.INACTIVE;
        final ConnectionStatus keyNew = ConnectionStatus.ACTIVE;

        final List<RouteSegment> oldSegs = destination.segments;
        // guidanceRoute is built from the input and is the route that receives newSegs and is sent
        // on for recalculation.
        final Route2 guidanceRoute = new Route2(destination);
        final List<RouteSegment> newSegs = new ArrayList<RouteSegment>();

        String originName = null;
        boolean walkingClose = false;

        // Walking is close enough when the start point lies near the end point
        originName = startPoint == null ? null : startPoint.getName();
        double distanceSourceToOriginal = startPoint.getLocation().position.distanceTo(endPoint.getLocation().position);
        // The points count as within walking distance when the result is below 30.0 in
        // distanceTo's units; for example 12.5 gives true and 45.0 gives false.
        walkingClose = distanceSourceToOriginal < 30.0;
        boolean departureAtOrigin = false;
        if (useTransit) {
            // The transit path reads oldSegs.get(0) here and oldSegs.get(1) below, so it needs at
            // least one old segment, and two when the car segment is added.
            newSegs.add(new RouteSegment(endPoint, oldSegs.get(0).options, false));
            newSegs.get(0).setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
            newSegs.get(0).setStatus(keyNew, true);

            /** The car segment is skipped if the origin is already one of the route's destinations */
            for (RouteSegment segment : oldSegs) {
                // Names are compared with equals, so one exact match among all old destinations
                // sets departureAtOrigin; a null or empty origin name never matches.
                if (!Strings.isNullOrEmpty(originName) && originName.equals(segment.destination.getName())) {
                    departureAtOrigin = true;
                }
            }

            if (!departureAtOrigin) {
                newSegs.add(new RouteSegment(startPoint, oldSegs.get(1).options, false));
                newSegs.get(1).setTransportMode(RouteOptions.TransportMode.CAR);
                // Within walking distance the car segment is still added, but it is marked
                // INACTIVE instead of ACTIVE.
                if (walkingClose) {
                    newSegs.get(1).setStatus(keyOld, true);
                } else {
                    newSegs.get(1).setStatus(keyNew, true);
                }
            }
        }

        // count starts after the inserted segments, so each copied segment's index is its old
        // position plus that offset; with two inserted segments, old position 3, counting from
        // zero, gets index 5.
        int count = newSegs.size();
        Route transitRoute = null;
        for (RouteSegment oldSeg : oldSegs) {
            if (oldSeg.status == keyNew) {
                // A transit route is remembered only from an ACTIVE public transport segment that
                // is about to become the second entry of newSegs.
                if (newSegs.size() == 1 && oldSeg.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                    transitRoute = oldSeg.route;
                }

                RouteSegment newSeg = new RouteSegment(oldSeg);
                // When the car segment was skipped, the old segment that ends at the origin is
                // pointed at startPoint. It is then set INACTIVE in transit mode within walking
                // distance, and switched to pedestrian otherwise.
                if (!Strings.isNullOrEmpty(originName) && originName.equals(newSeg.destination.getName()) && departureAtOrigin) {
                    newSeg.destination = startPoint;
                    if (useTransit && walkingClose) {
                        newSeg.setStatus(keyOld, true);
                    } else {
                        newSeg.setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
                    }
                }
                newSeg.index = count;
                newSegs.add(newSeg);
            }
            else if (newSegs.size() == 0) {
                // Keep the first segment even if it is inactive
                newSegs.add(oldSeg);
            }
            // count advances for every old segment, including skipped inactive ones, so gaps in
            // the indexes match the skipped positions.
            count++;
        }

        // This branch needs a second public transport segment and the route remembered above; if
        // TransitRoutes finds no maneuver, the code falls through to the plain recalculation.
        if (newSegs.size() > 1 && newSegs.get(1).getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT && transitRoute != null) {
            TransitManeuver transitManeuver = TransitRoutes.findTransitManeuver(transitRoute);
            if (transitManeuver != null) {
                RouteSegment seg = new RouteSegment(newSegs.get(1));

                // The departure stop's coordinate and name become a new place; the copied second
                // segment now ends there as an ACTIVE walking segment.
                Place2 source = PlaceRequests.createPlaceRequest(transitManeuver.getCoordinate(), transitManeuver.getDepartureStopName());
                seg.destination = source;

                seg.setStatus(keyNew, true);
                seg.setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
                // The walking leg runs from the first segment's destination to the stop.
                // AddRouteFunction gets the result with newSegs and guidanceRoute, and this path
                // returns before the index reset below.
                ListenableFuture<RouteSegment> futureRoute = routeEngine.routingEngine.calculateWaypoint(newSegs.get(0).destination.value, null,
                        source.value, keyNew, 0, seg.options, false);
                return Futures.transformAsync(futureRoute, new AddRouteFunction(routeEngine, newSegs, guidanceRoute), directExecutor());
            }
        }

        // With a single segment left, rebuild the list as a walking segment followed by the last original segment
        if (1 == newSegs.size()) {
            // For example, a single ACTIVE old segment without transit ends up here and is
            // replaced by a walk to endPoint followed by the last old segment itself.
            newSegs.clear();
            newSegs.add(new RouteSegment(endPoint, oldSegs.get(0).options, false));

            newSegs.get(0).setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
            newSegs.get(0).setStatus(keyNew, true);

            newSegs.add(oldSegs.get(oldSegs.size() - 1));
            newSegs.get(0).setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
            newSegs.get(0).setStatus(keyNew, true);
        }

        guidanceRoute.setSegments(newSegs);

        debug.append("about to call outingEngine.recalculate(); guidanceRoute = ").append(guidanceRoute);

        // The offsets given in the loop are overwritten, so every segment reaches
        // recalculateFromFirstPending with index 0.
        for (RouteSegment segment : newSegs) {
            segment.index = 0;
        }

        // The engine's future is returned as it is, so its failures reach the caller unchanged.
        return routeEngine.routingEngine.recalculateFromFirstPending(guidanceRoute, true);
    }
}
