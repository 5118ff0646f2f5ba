package com.here.hereautomobilecompanion.controller.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.controller.PositionTracker;
import app.entity.model.Route2;
import app.guidance.reroute.NavigationRegistry;
import app.guidance.reroute.ViaPointStatusUpdater;
import app.guidance.route.GuidanceStarter;
import app.guidance.route.WaypointStatusCallback;
import app.repository.init.RepositorySyncTest;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.sync.RouteSegment;
import app.sender.model.ConnectionStatus;

import com.google.common.util.concurrent.Futures;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RoutingError;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * Guidance on the active quick route: a reroute reaches the screens' registry, a skipped car stop restarts
 * guidance by car, arrival comes within 30 m.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceRouteTest {
    @Rule
    public SyncServerRule server = RouteRulesTest.withCar();

    @Test
    public void guidanceReroutesSkipsAndArrives() throws Exception {
        Route2 route = QuickRouteTest.activeQuickRoute();
        GuidanceService service = Robolectric.setupService(GuidanceService.class);

        // The screens follow guidance through the shared registry (as TripOverviewFragment does).
        List<String> events = new ArrayList<>();
        NavigationRegistry.NavigationListener listener = new NavigationRegistry.NavigationListener() {
            public void onGuidanceStarted() { }
            public void onGuidanceStopped() { }
            public void onRouteChanged(Route r) { events.add("route " + r.getLength()); }
            public void onPositionUpdated(GeoPosition p, int next) { }
            public void onNavigationModeChanged(NavigationManager.NavigationMode m, NavigationRegistry.GuidanceEvent e) { events.add("mode " + m + " " + e); }
            public void onManeuverChanged(Maneuver m) { }
            public void onGuidanceRefreshed() { }
            public void onRerouteBegin() { events.add("rerouteBegin"); }
            public void onRerouteEnd() { events.add("rerouteEnd"); }
        };
        NavigationRegistry.Holder.INSTANCE.addListener(listener);
        GuidanceStarter starter = new GuidanceStarter(service.routeController, Futures.immediateFuture(service));
        RouteRulesTest.get(starter.startGuidance(false, false));
        assertEquals(TransportMode.PEDESTRIAN, NavigationManager.getInstance().getNextManeuver().getTransportMode());

        // Reroute: the engine reports a new route for the walk; the screens' registry hears it.
        NavigationRegistry registry = service.getGuidanceController();
        registry.listenerHub.rerouteListener.onRerouteBegin();
        registry.listenerHub.rerouteListener.onRerouteEnd(new RouteResult(route.segments.get(1).route), RoutingError.NONE);
        assertEquals(List.of("rerouteBegin", "rerouteEnd", "route 1162"), events);

        // Skip a waypoint (as the skip dialog does): the car stop is passed over and guidance starts again.
        Result<RouteBase> skipped = RepositorySyncTest.await((Listener<RouteBase> l) -> service.routeController.requestActiveRoute(
                new WaypointStatusCallback(starter, 1, (MainThreadListener<RouteBase>) l::onFinish)));
        assertEquals(String.valueOf(skipped.exception), Result.Status.SUCCESS, skipped.status);
        assertEquals(ConnectionStatus.INACTIVE, skipped.data.getElements().get(1).getStatus());
        RouteRulesTest.get(starter.startGuidance(false, false));
        assertEquals(TransportMode.CAR, NavigationManager.getInstance().getNextManeuver().getTransportMode());

        // Arrival: device positions, wired as the main screen wires them; 55 m from Potsdam is not there yet, 13 m is.
        PositioningManager.getInstance().start(PositioningManager.LocationMethod.GPS_NETWORK);
        PositioningManager.getInstance().addListener(new WeakReference<>(((PositionTracker) PositionTracker.Holder.INSTANCE).positionListener));
        moveTo(52.3911, 13.0645);
        assertEquals(3, events.size());
        moveTo(52.3907, 13.0646);
        assertEquals("mode NAVIGATION END_ROUTE", events.get(3));

    }

    /** Via points of the active leg (the walk to the car) are passed (INACTIVE) in order up to the first within 100 m of the position. */
    @Test
    public void viaPointsWithin100mArePassed() throws Exception {
        Route2 route = QuickRouteTest.activeQuickRoute();
        RouteSegment leg = route.segments.get(1);
        leg.subSegments = new ArrayList<>(List.of(RouteRulesTest.leg(52.522, 13.406, TransportMode.PEDESTRIAN, ConnectionStatus.ACTIVE),
                RouteRulesTest.leg(52.525, 13.407, TransportMode.PEDESTRIAN, ConnectionStatus.ACTIVE),
                RouteRulesTest.leg(52.528, 13.409, TransportMode.PEDESTRIAN, ConnectionStatus.ACTIVE)));
        NavigationRegistry.DestinationProximityListener proximity = NavigationRegistry.Holder.INSTANCE.new DestinationProximityListener(null);
        // 156 m from the second via point: nothing is passed.
        new ViaPointStatusUpdater(proximity, new GeoPosition(new GeoCoordinate(52.5264, 13.407))).onFinish(new Result<>(Result.Status.SUCCESS, route));
        assertEquals(List.of(ConnectionStatus.ACTIVE, ConnectionStatus.ACTIVE, ConnectionStatus.ACTIVE), statuses(leg));
        // 78 m from it: the first two are passed, the third stays ahead.
        new ViaPointStatusUpdater(proximity, new GeoPosition(new GeoCoordinate(52.5257, 13.407))).onFinish(new Result<>(Result.Status.SUCCESS, route));
        assertEquals(List.of(ConnectionStatus.INACTIVE, ConnectionStatus.INACTIVE, ConnectionStatus.ACTIVE), statuses(leg));
    }

    /** A route sync sends the phone's active route with its legs to the sync server, where the car reads it. */
    @Test
    public void activeRouteReachesTheCarAfterARouteSync() throws Exception {
        QuickRouteTest.activeQuickRoute();
        GuidanceService service = Robolectric.setupService(GuidanceService.class);
        Result<SyncResult> sync = RepositorySyncTest.await((Listener<SyncResult> l) -> service.routeController.synchronizeRoutes(false, true, l));
        assertEquals(Result.Status.SUCCESS, sync.status);
        String routes = RepositorySyncTest.getAsCar("/myCarRoute");
        assertTrue(routes, routes.contains("\"routeStatus\":\"active\"") && routes.contains("\"mode\":\"pedestrian\"")
                && routes.contains("\"locationTitle\":\"Potsdam\""));
        // Each leg arrives its travel time (in seconds) after it departs; the drive departs when the walk arrives.
        org.json.JSONArray legs = new org.json.JSONObject(routes).getJSONArray("data").getJSONObject(0).getJSONArray("connections");
        for (int i = 0; i < legs.length(); i++) {
            org.json.JSONObject leg = legs.getJSONObject(i);
            assertEquals(leg.getLong("travelTime") * 1000, leg.getLong("arrivalTime") - leg.getLong("departureTime"));
        }
        assertEquals(legs.getJSONObject(0).getLong("arrivalTime"), legs.getJSONObject(1).getLong("departureTime"));
    }

    static List<ConnectionStatus> statuses(RouteSegment leg) {
        List<ConnectionStatus> statuses = new ArrayList<>();
        for (RouteSegment via : leg.subSegments) statuses.add(via.getStatus());
        return statuses;
    }

    static void moveTo(double lat, double lon) {
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(lat);
        there.setLongitude(lon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        there.setTime(System.currentTimeMillis());
        there.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
