/*
 * Builds and edits routes on a component made by the rule, with a car parked near the user. The
 * static helpers modes, names and activeQuickRoute are also used by GuidanceTest and
 * QuickRouteFallbackTest. The tests check a quick route's legs, trip planner edits with
 * recalculation, and favouriting and ending the activated route on the same Route2 instance.
 */
package com.here.hereautomobilecompanion.controller.route;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.guidance.route.model.TripPlannerFutureFunction;
import app.inject.ComponentImpl;
import app.repository.init.RepositorySyncTest;
import app.result.Listener;
import app.result.Result;
import app.route.task.SetWaypointTransportModeFunction;
import app.routing.sync.RouteSegment;
import app.routing.transit.RouteBase;
import app.routing.transit.ServiceHolder;
import app.session.Session;

import com.google.common.util.concurrent.Futures;
import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes as the app builds them once the engine is up: the user stands in Berlin, the car is parked
 * 1.16 km away (it reaches the phone through the sync server), and the routing stand-in computes
 * straight legs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickRouteTest {
    /**
     * Set by the rule before each test; the same object the rule stores in Session.handler.
     */
    ComponentImpl component;

    @Rule
    public SyncServerRule server = new SyncServerRule(() -> {
        // With a plain Application configured, the rule builds the component itself, and stores it
        // in Session.handler before the repository starts.
        ComponentImpl.Builder builder = new ComponentImpl.Builder();
        builder.modules = new ModulesModule();
        component = new ComponentImpl(builder);
        Session.handler = component;
        RouteRulesTest.startRepositoryWithCar(component);
    });

    /**
     * Transport mode of each leg in order, origin leg included, so a quick route reads CAR,
     * PEDESTRIAN, CAR.
     */
    static List<TransportMode> modes(Route2 route) {
        List<TransportMode> modes = new ArrayList<>();
        for (RouteSegment leg : route.segments) modes.add(leg.getTransportMode());
        return modes;
    }

    /**
     * Destination name of each leg in order; the first entry belongs to the origin leg.
     */
    static List<String> names(Route2 route) {
        List<String> names = new ArrayList<>();
        for (RouteSegment leg : route.segments) names.add(leg.destination.value.name);
        return names;
    }

    /** The quick route to Potsdam, activated as CreateQuickRouteCallback does. */
    public static Route2 activeQuickRoute() throws Exception {
        // The created route's tag is its RouteEditor, and activating through it returns the route
        // that becomes active.
        Result<RouteBase> result = RepositorySyncTest.await((Listener<RouteBase> l) ->
                RouteController.createRoute(null, new ServiceHolder(), RouteRulesTest.place("Potsdam", 52.3906, 13.0645), l));
        assertEquals(String.valueOf(result.exception), Result.Status.SUCCESS, result.status);
        Result<RouteBase> active = RepositorySyncTest.await((Listener<RouteBase> l) ->
                ((RouteEditor) result.data.getTag()).activate(true, l));
        assertEquals(String.valueOf(active.exception), Result.Status.SUCCESS, active.status);
        return (Route2) active.data;
    }

    /** Quick route: origin at the user, a walk to the car, then the drive to the place. */
    @Test
    public void quickRouteWalksToTheCarAndDrivesToThePlace() throws Exception {
        Result<RouteBase> result = RepositorySyncTest.await((Listener<RouteBase> l) ->
                RouteController.createRoute(null, new ServiceHolder(), RouteRulesTest.place("Potsdam", 52.3906, 13.0645), l));
        assertEquals(String.valueOf(result.exception), Result.Status.SUCCESS, result.status);
        Route2 route = (Route2) result.data;
        // The first CAR entry is the origin leg; the walk to the car and the drive follow it.
        assertEquals(List.of(TransportMode.CAR, TransportMode.PEDESTRIAN, TransportMode.CAR), modes(route));
        assertEquals("My car", route.segments.get(1).destination.value.name);
        RouteSegment walk = route.segments.get(1);
        RouteSegment drive = route.segments.get(2);
        // From the user at 52.52, 13.405 to the car at 52.53, 13.41: 0.01° of latitude is about
        // 1112 m and 0.005° of longitude about 338 m here, about 1162 m in a straight line,
        // allowed within 5 m.
        assertEquals(1162, walk.route.getLength(), 5);
        // Car to Potsdam is about 0.139° of latitude (15.5 km) and 0.345° of longitude (23.4 km),
        // roughly 28.1 km in a straight line, inside the 27 to 29 km window.
        assertTrue(drive.route.getLength() > 27000 && drive.route.getLength() < 29000);
        // The totals equal walk plus drive, so the origin leg adds neither length nor time.
        assertEquals(walk.route.getLength() + drive.route.getLength(), route.getLength());
        assertEquals(walk.travelTime + drive.travelTime, route.getTravelTime());
        // Compares time per 1000 m of each leg; the long factor keeps the product out of int
        // overflow, and integer division drops the remainder.
        assertTrue("walking is slower than driving", walk.travelTime * 1000L / walk.route.getLength()
                > drive.travelTime * 1000L / drive.route.getLength());
        assertTrue(route.isCalculated());
    }

    /** Trip planner on the active route: add a stop before the destination, walk to it, remove it. */
    @Test
    public void tripPlannerEditsTheRouteAndRecalculates() throws Exception {
        // Run only for its effect of creating and activating the quick route; its return value is
        // not used.
        activeQuickRoute();
        TripPlannerEditor editor = new TripPlannerEditor();
        TripPlannerModel model = new TripPlannerModel(editor, null);

        // ACTION_ADD_WAYPOINT: the new stop goes before the destination, by car, and all legs get routes.
        Route2 added = (Route2) RouteRulesTest.get(model.toRouteFuture(Futures.transformAsync(model.fetchRoute(),
                new TripPlannerFutureFunction(model, RouteRulesTest.place("Wannsee", 52.4210, 13.1790)), directExecutor())));
        // Wannsee is inserted at index 2, between the car and Potsdam, which stays last.
        assertEquals(List.of("Hackescher Markt 2", "My car", "Wannsee", "Potsdam"), names(added));
        assertEquals(List.of(TransportMode.CAR, TransportMode.PEDESTRIAN, TransportMode.CAR, TransportMode.CAR), modes(added));
        assertTrue(added.isCalculated());
        int driveToWannsee = added.segments.get(2).travelTime;
        // Four maneuver entries, as many as the edited route's legs.
        assertEquals(4, model.tripState.maneuvers.size());

        // Transport mode per stop: walking from the car to Wannsee is recalculated and takes longer.
        TripPlannerEditor.Editor edit = editor.beginEdit();
        // Changes are queued onto edit.chain after leg 2 is marked; commit gives the future that
        // toRouteFuture turns into the route.
        edit.markWaypointChanged(2);
        edit.chain = Futures.transformAsync(edit.chain, new SetWaypointTransportModeFunction(edit, 2, TransportMode.PEDESTRIAN), directExecutor());
        Route2 walked = (Route2) RouteRulesTest.get(model.toRouteFuture(edit.commit()));
        assertEquals(TransportMode.PEDESTRIAN, walked.segments.get(2).getTransportMode());
        assertTrue(walked.isCalculated());
        // The same straight leg from the car to Wannsee, now walked, must take longer than the
        // drive time saved above.
        assertTrue(walked.segments.get(2).travelTime > driveToWannsee);

        // Remove the stop: the drive to Potsdam is recalculated from the car.
        Route2 removed = (Route2) RouteRulesTest.get(editor.beginEdit().remove(2).commit());
        assertEquals(List.of("Hackescher Markt 2", "My car", "Potsdam"), names(removed));
        // The Potsdam leg moved from position 3 to 2, and its index field was renumbered to match.
        assertEquals(2, removed.segments.get(2).index);
        assertTrue(removed.isCalculated());

    }

    /** Favourite route and end route, through the route's own editor tag. */
    @Test
    public void favouriteAndEndTheActiveRoute() throws Exception {
        Route2 route = activeQuickRoute();
        assertEquals(RouteEntity.RouteStatus.ACTIVE, route.getStatus());
        // The account's route future yields this very instance, so the status change below is
        // visible on route itself.
        assertSame(route, RouteRulesTest.get(component.accountProvider.get().getRouteFuture()));

        RouteController controller = new RouteController();
        Route2 favourite = (Route2) RouteRulesTest.get(controller.setFavorite(route, true));
        assertTrue(favourite.entity.favorite);

        Result<Void> ended = RepositorySyncTest.await((Listener<Void> l) ->
                ((RouteEditor) route.getTag()).deactivate(l));
        assertEquals(String.valueOf(ended.exception), Result.Status.SUCCESS, ended.status);
        // Checked on the instance returned by activeQuickRoute, not on a reloaded copy.
        assertEquals(RouteEntity.RouteStatus.INACTIVE, route.getStatus());
    }
}
