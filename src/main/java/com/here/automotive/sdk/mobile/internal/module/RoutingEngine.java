/*
 * Builds route plans from places and runs them on background threads, not on the caller's.
 * calculateWaypoint runs a plan on the engine's single-thread executor, converts the outcome to a
 * Route with FirstRouteExtractor, and wraps it with start and end times. recalculateWaypoints
 * retimes the tail of a Route2's segment list through RouteTimesCallable and splices the result
 * into that same list, so the Route2 passed in is modified. recalculateFromFirstPending chooses
 * where that tail starts.
 */
package com.here.automotive.sdk.mobile.internal.module;

import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteWaypoint;

import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.routing.sync.FirstRouteExtractor;
import app.routing.sync.RouteCalculationCallable;
import app.routing.sync.RouteSegment;
import app.routing.sync.RouteTimesCallable;
import app.sender.model.ConnectionStatus;
import app.sender.model.Location2;
import app.geo.util.Singletons;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Turns places and legs into route plans, calculates them on a background thread, and maps the
 * results to RouteSegment and Route2 values.
 */
public class RoutingEngine {

    /**
     * Single thread, so calculations submitted by one engine run one at a time in submission
     * order.
     */
    public final ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

    @Inject
    public RoutingEngine() {
    }

    public ListenableFuture<RouteSegment> calculateWaypoint(PlaceEntity origin, List<RouteSegment> segments,
                                                        PlaceEntity destination, ConnectionStatus status, int index, RouteOptions routeOptions,
                                                        boolean isSynchronized) {
        String message = "calculateWaypoint(); viaList = " + segments + "\n origin = " + origin.location
                + "\n destination = " + destination.location + "\n status = " + status
                + "\n transportMode = " + routeOptions.getTransportMode();
        Location2 originLocation = origin.location;
        Location2 destinationLocation = destination.location;
        // A null origin, destination or routeOptions has already thrown NullPointerException while
        // building the message above; this only catches places whose location is missing.
        if (originLocation == null || destinationLocation == null) {
            throw new IllegalArgumentException("Origin or destination location is null");
        }
        final GeoCoordinate originCoordinate = originLocation.position;
        final GeoCoordinate destinationCoordinate = destinationLocation.position;

        Log.w("RoutingEngine", "calculateRoutes();\norigin = " + originCoordinate + "\ndestination = "
                + destinationCoordinate + "\nrouteOptions = " + routeOptions);

        Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
        RoutePlan routePlan = new RoutePlan();
        routePlan.setRouteOptions(routeOptions);
        // Order matters: origin first, then via points in list order, then destination last.
        RouteWaypoint newRouteWaypoint = new RouteWaypoint(originCoordinate);
        routePlan.addWaypoint(newRouteWaypoint);

        if (segments != null) {
            for (RouteSegment segment : segments) {
                // Null entries and entries whose destination lacks a location are skipped, so a
                // list of three may yield fewer via points; subSegments still gets the whole list.
                if (segment != null && segment.destination.getLocation() != null) {
                    RouteWaypoint routeWaypoint = new RouteWaypoint(segment.destination.getLocation().position);
                    routeWaypoint.setWaypointType(RouteWaypoint.Type.VIA_WAYPOINT);
                    routePlan.addWaypoint(routeWaypoint);
                }
            }
        }

        RouteWaypoint destinationRouteWaypoint = new RouteWaypoint(destinationCoordinate);
        routePlan.addWaypoint(destinationRouteWaypoint);
        Log.w("RoutingEngine", "calculateRoutes(); routePlan = " + routePlan);
        ListenableFuture submit = executor.submit(new RouteCalculationCallable(this, routePlan));
        FirstRouteExtractor firstRouteExtractor = FirstRouteExtractor.INSTANCE;
        Executor directExecutor = MoreExecutors.directExecutor();

        // Both stages use directExecutor, so each runs on the thread that completes the previous
        // stage. That is normally the engine's executor thread, or the caller's if the stage is
        // already done.
        return Futures.transform(
                Futures.transform(submit, firstRouteExtractor, directExecutor),
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        Route route = (Route) input;
                        int duration = route.getTtaExcludingTraffic(268435455).getDuration();
                        Date now = new Date();
                        // Read at the same instant as now; any type other than DEPARTURE makes the
                        // leg end now.
                        RouteOptions.TimeType timeType = routeOptions.getTime(now);
                        long startTime;
                        long endTime;
                        // Departure means the leg starts now; otherwise it ends now. The duration
                        // is in seconds: 600 s from now at 10,000 ms gives 10,000 to 610,000 ms.
                        if (RouteOptions.TimeType.DEPARTURE.equals(timeType)) {
                            startTime = now.getTime();
                            // Multiplying by 1000L keeps the product a long; as an int it would
                            // overflow from 2,147,484 seconds on.
                            endTime = now.getTime() + duration * 1000L;
                        } else {
                            endTime = now.getTime();
                            startTime = endTime - duration * 1000L;
                        }
                        RouteSegment mapSegment = new RouteSegment(
                                PlaceFactory.createPlace(destination),
                                routeOptions, isSynchronized, duration, startTime, endTime);
                        // The list is stored by reference, including entries skipped as via
                        // points.
                        mapSegment.subSegments = segments;
                        Preconditions.checkNotNull(route, "mapRoute must not be null");
                        mapSegment.route = route;
                        mapSegment.index = index;
                        mapSegment.setStatus(status, false);
                        return mapSegment;
                    }
                },
                directExecutor
        );
    }

    /**
     * i must lie between 0 and segments.size(); i = -1 or i = size + 1 makes list.get throw
     * IndexOutOfBoundsException. With four segments and i = 2, the tail is [s1, s2, s3] and
     * departs at s1.endTime; i = 0 takes all four from s0.endTime.
     */
    public ListenableFuture<Route2> recalculateWaypoints(Route2 route,
                                                         int i) {
        Preconditions.checkNotNull(route, "route must not be null");
        Preconditions.checkState(!route.segments.isEmpty(), "This route is invalid, no segments!");
        long departureTime;
        ArrayList<RouteSegment> arrayList = new ArrayList<>();
        List<RouteSegment> list = route.segments;
        if (i == 0) {
            departureTime = list.get(0).endTime;
            arrayList.addAll(list);
        } else {
            departureTime = list.get(i - 1).endTime;
            arrayList.addAll(list.subList(i - 1, list.size()));
        }
        String str = "recalculateWaypoints(); routeSegments = " + arrayList + ";departureTime = " + departureTime;

        Preconditions.checkNotNull(arrayList, "routeSegments must not be null");
        Preconditions.checkArgument(!arrayList.isEmpty(), "routeSegments list must not be empty");
        // arrayList holds the same objects as route.segments, so this also changes that segment's
        // startTime inside the route.
        arrayList.get(0).startTime = departureTime;

        // A new executor per call, shut down at once. Shutdown lets the submitted task finish and
        // then frees the thread, and this work is not queued behind calculateWaypoint.
        ListeningExecutorService timesExecutor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
        ListenableFuture timesFuture = timesExecutor.submit(new RouteTimesCallable(this, arrayList));
        timesExecutor.shutdown();
        return Futures.transform(timesFuture,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        // With four segments and i = 2, s2 and s3 are removed and the new segments
                        // are appended after s0 and s1; i = 0 or 1 keeps only s0. This runs on the
                        // thread that completes timesFuture.
                        List<RouteSegment> newSegments = (List<RouteSegment>) input;
                        // Keep the first segment and everything before the recalculated part
                        list.subList(Math.max(1, i), list.size()).clear();
                        list.addAll(newSegments);
                        return route;
                    }
                },
                MoreExecutors.directExecutor()
        );
    }

    /**
     * The scan starts at index 1, so segment 0 is never treated as pending; with segment routes
     * [r, r, null, r], i is 2. If none is missing, the same Route2 is returned at once with no
     * work. recalculateAll leaves i at -1, which Math.max turns into 0, a full recalculation.
     */
    public ListenableFuture<Route2> recalculateFromFirstPending(Route2 route,
                                                                boolean recalculateAll) {
        int i = -1;
        Preconditions.checkNotNull(route, "route must not be null");
        if (!recalculateAll) {
            List<RouteSegment> list = route.segments;
            int index = 1;
            while (true) {
                if (index >= list.size()) {
                    break;
                } else if (list.get(index).route == null) {
                    i = index;
                    break;
                } else {
                    index++;
                }
            }
            if (i == -1) {
                return Futures.immediateFuture(route);
            }
        }
        return recalculateWaypoints(route, Math.max(0, i));
    }
}
