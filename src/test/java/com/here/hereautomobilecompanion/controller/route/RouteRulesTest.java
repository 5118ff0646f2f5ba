/*
 * Holds the setup helpers shared by the route tests, and checks rules that route jobs enforce.
 * startRepository marks the map engine ready, puts the user in Berlin, binds ScbeService and
 * initialises the engine with a repository connector. It then posts user u1 into group g1;
 * startRepositoryWithCar adds a parked car to that group and refreshes the user provider. get
 * drives the main looper until a future finishes; the tests use it to see planner, editor and
 * guidance checks fail with the expected exception.
 */
package com.here.hereautomobilecompanion.controller.route;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.config.TokenPair;
import app.controller.PositionTracker;
import app.entity.factory.PlaceFactory;
import app.place.model.UserPickedPlace;
import app.repository.init.EngineInitListener;
import app.repository.init.RepositorySyncTest;
import app.result.Environment;
import app.result.Result;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.guidance.route.model.TripPlannerFutureFunction;
import app.inject.ComponentImpl;
import app.route.task.RouteElementLimitException;
import app.route.task.RouteFailureException;
import app.routing.sync.RoutePlanner;
import app.routing.sync.RouteSegment;
import app.routing.sync.RouteStateFunction;
import app.sender.model.ConnectionStatus;
import app.sender.model.Location2;
import app.session.Session;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.scbedroid.ScbeService;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.RouteOptions;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** Rules the route jobs rest on: RoutePlanner's checks, the trip planner's element limit and guidance's walking-distance limit. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

    /**
     * Each test starts with the repository running and the car known.
     */
    @Rule
    public SyncServerRule server = withCar();

    /** The sync server with the repository started and the car known, on the app's component. */
    public static SyncServerRule withCar() {
        // The component is whatever Session.handler holds when the rule runs its setup.
        return new SyncServerRule(() -> startRepositoryWithCar((ComponentImpl) Session.handler));
    }

    /** The device's last known position. */
    public static void userAt(double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // Stamped with the current time and stored as the GPS provider's last known location.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The user in Berlin, the repository started as after engine init, the user's car group at the sync server. */
    public static void startRepository() throws Exception {
        MapEngine.markInitializedForTest();
        userAt(52.52, 13.405);
        Application app = RuntimeEnvironment.getApplication();
        Session.store = PositionTracker.Holder.INSTANCE;
        ScbeService service = Robolectric.setupService(ScbeService.class);
        // Binding to ScbeService under Robolectric hands back the binder of the service instance
        // created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScbeService.class), service.onBind(null));
        // The user id u1 in the token pair is the userId in the participation record posted below.
        ScbeRepositoryConnector connector = new ScbeRepositoryConnector(app, new TokenPair("u1", "token"), Environment.STAGING);
        // EngineInitListener wraps the await listener and the connector; the engine init must
        // report SUCCESS.
        Result<?> init = RepositorySyncTest.await(listener -> MapEngine.getInstance()
                .init(new ApplicationContext(app), new EngineInitListener(listener, connector)));
        assertEquals(Result.Status.SUCCESS, init.status);
        // Posted after init, it puts user u1 into group g1, the group the car posted by
        // startRepositoryWithCar also joins.
        RepositorySyncTest.postAsCar("/participation", "{\"clientId\":\"p1\",\"groupId\":\"g1\",\"userId\":\"u1\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
    }

    /** The repository started with the car parked 1.16 km from the user. */
    public static void startRepositoryWithCar(ComponentImpl component) throws Exception {
        startRepository();
        // The car at 52.53, 13.41 is about 1162 m from the user. The refresh makes the component
        // load it, and waiting on it turns a failed refresh into an exception.
        RepositorySyncTest.postAsCar("/myCar", "{\"clientId\":\"c1\",\"groupId\":\"g1\",\"name\":\"My car\",\"status\":\"parked\",\"location\":{\"position\":{\"latitude\":52.53,\"longitude\":13.41}}}");
        get(component.userProvider.get().refresh());
    }

    /**
     * Up to 300 rounds, each advancing the main looper 50 simulated ms and sleeping 10 ms of real
     * time for work on other threads, so at most 15 simulated seconds. An unfinished future then
     * gives TimeoutException after 1 s; a failed one gives ExecutionException.
     */
    public static <T> T get(ListenableFuture<T> future) throws Exception {
        for (int i = 0; i < 300 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * The title becomes the destination name on the leg, as "Potsdam" in QuickRouteFallbackTest.
     */
    public static UserPickedPlace place(String title, double lat, double lon) {
        UserPickedPlace place = new UserPickedPlace(new GeoCoordinate(lat, lon));
        place.title = title;
        return place;
    }

    /**
     * A leg to a place named by its coordinates, e.g. "52.52,13.405", with the given mode and
     * connection status.
     */
    static RouteSegment leg(double lat, double lon, RouteOptions.TransportMode mode, ConnectionStatus status) {
        PlaceEntity place = new PlaceEntity();
        place.name = lat + "," + lon;
        place.location = new Location2(new GeoCoordinate(lat, lon));
        RouteOptions options = new RouteOptions();
        options.setTransportMode(mode);
        RouteSegment leg = new RouteSegment(PlaceFactory.createPlace(place), options, false);
        leg.setStatus(status, true);
        return leg;
    }

    /**
     * fail() raises AssertionError, which the catch lets through, so a future that succeeds fails
     * the test.
     */
    static void assertFails(ListenableFuture<?> future, String message) throws Exception {
        try {
            get(future);
            fail(message);
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause().getMessage().contains(message));
        }
    }

    /** A waypoint needs an origin, an offset within the legs and a transport mode; a swap stays within the legs. */
    @Test
    public void plannerChecksOriginIndexesAndMode() throws Exception {
        RoutePlanner planner = (RoutePlanner) ((ComponentImpl) Session.handler).accountProvider.get();
        RouteOptions walk = new RouteOptions();
        walk.setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
        PlaceEntity stop = new PlaceEntity();
        stop.location = new Location2(new GeoCoordinate(52.4, 13.1));
        // A route with no legs has no origin, even for offset 0.
        assertFails(planner.addWaypoint(new Route2(new ArrayList<>()), stop, walk, 0), "Route doesn't have origin");
        Route2 route = new Route2(new ArrayList<>(List.of(leg(52.52, 13.405, RouteOptions.TransportMode.CAR, ConnectionStatus.ACTIVE),
                leg(52.39, 13.06, RouteOptions.TransportMode.CAR, ConnectionStatus.ACTIVE))));
        // Offset 3 is past the end of this two-leg route.
        assertFails(planner.addWaypoint(route, stop, walk, 3), "waypoint offset exceeds");
        // setTransportMode returns the options, so a null mode can be set inline.
        assertFails(planner.addWaypoint(route, stop, new RouteOptions().setTransportMode(null), 0), "Transportation mode must not be null");
        // Index 2 is past the two legs, which sit at 0 and 1.
        assertFails(planner.swapWaypoints(route, 0, 2), "waypoint index exceeds");
        // None of the refused calls changed the route.
        assertEquals(2, route.segments.size());
    }

    /** Deactivating a loaded copy of the active route clears the active route. */
    @Test
    public void deactivatingACopyOfTheActiveRouteClearsIt() throws Exception {
        RoutePlanner planner = (RoutePlanner) ((ComponentImpl) Session.handler).accountProvider.get();
        // Set directly on the planner, not through activation.
        planner.activeRoute = new Route2(new ArrayList<>(List.of(leg(52.52, 13.405, RouteOptions.TransportMode.CAR, ConnectionStatus.ACTIVE))));
        Route2 copy = new Route2(planner.activeRoute);
        // The function receives the copy, a separate Route2 built from the active one, and still
        // clears activeRoute.
        new RouteStateFunction(planner, RouteEntity.RouteStatus.INACTIVE, copy).apply(copy);
        assertNull(planner.activeRoute);
    }

    @Test
    public void tripPlannerRefusesATwelfthElementAndKeepsItsRoute() throws Exception {
        List<RouteSegment> legs = new ArrayList<>();
        // Twelve INACTIVE car legs, 0.01° of latitude apart, from 52.50 to 52.61.
        for (int i = 0; i < 12; i++) legs.add(leg(52.5 + i / 100.0, 13.4, RouteOptions.TransportMode.CAR, ConnectionStatus.INACTIVE));
        Route2 full = new Route2(legs);
        TripPlannerEditor editor = new TripPlannerEditor();
        editor.setRoute(full);
        TripPlannerModel model = new TripPlannerModel(editor, null);
        try {
            get(model.toRouteFuture(Futures.transformAsync(model.fetchRoute(),
                    new TripPlannerFutureFunction(model, place("Wannsee", 52.421, 13.179)), directExecutor())));
            fail("a 12th element must be refused");
        } catch (ExecutionException e) {
            // The cause must be RouteElementLimitException, not some other failure.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof RouteElementLimitException);
        }
        // The editor falls back to its copy of the route, unchanged.
        assertEquals(12, ((Route2) editor.route).segments.size());
    }

    @Test
    public void guidanceRefusesAWalkOfMoreThan50Km() throws Exception {
        GuidanceService service = Robolectric.setupService(GuidanceService.class);
        // The walking limit is on for a newly set up service.
        assertTrue(service.limitWalkingDistance);
        RouteSegment origin = leg(52.52, 13.405, RouteOptions.TransportMode.CAR, ConnectionStatus.ACTIVE);
        Route2 near = new Route2(new ArrayList<>(List.of(origin,
                leg(52.53, 13.41, RouteOptions.TransportMode.PEDESTRIAN, ConnectionStatus.ACTIVE))));
        // The 1162 m walk from the origin to the car's position passes.
        assertTrue(service.validateRouteDistance(near, false).get());
        // A passed (INACTIVE) stop is skipped: distances count from the last ACTIVE one.
        Route2 far = new Route2(new ArrayList<>(List.of(origin,
                leg(53.0, 13.41, RouteOptions.TransportMode.CAR, ConnectionStatus.INACTIVE),
                leg(53.1, 13.41, RouteOptions.TransportMode.PEDESTRIAN, ConnectionStatus.ACTIVE))));
        try {
            // From the ACTIVE origin at 52.52 to 53.1 is 0.58° of latitude, about 64.5 km, over
            // the limit. Measured from the INACTIVE stop at 53.0 the walk would be only about 11
            // km and would pass.
            service.validateRouteDistance(far, false).get();
            fail("a 64 km walk must be refused");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof RouteFailureException);
        }
    }
}
