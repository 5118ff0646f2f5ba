/*
 * Runs guidance on the activated quick route from QuickRouteTest, with the repository and car set
 * up by the rule. A listener records each guidance callback as a label. The test advances
 * Robolectric's main looper so the simulated run moves. It checks that a first run ends by itself,
 * and that a second run can be stopped by the service while NavigationManager is still RUNNING.
 */
package com.here.hereautomobilecompanion.controller.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.entity.model.Route2;
import app.guidance.reroute.NavigationRegistry;
import app.guidance.route.GuidanceStarter;
import app.routing.transit.RouteBase;

import com.google.common.util.concurrent.Futures;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Guidance started as the app starts it, on the active quick route, with the CompanionApp component. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {
    /**
     * Each test starts with the repository running and the car known, so the quick route has a
     * walk to the car.
     */
    @Rule
    public SyncServerRule server = RouteRulesTest.withCar();

    @Test
    public void guidanceWalksToTheCarArrivesAndStops() throws Exception {
        Route2 route = QuickRouteTest.activeQuickRoute();
        GuidanceService service = Robolectric.setupService(GuidanceService.class);
        List<String> events = new ArrayList<>();
        // Callbacks append labels in arrival order; position is recorded only on its first update,
        // however many follow.
        NavigationRegistry.NavigationListener listener = new NavigationRegistry.NavigationListener() {
            public void onGuidanceStarted() { events.add("started"); }
            public void onGuidanceStopped() { events.add("stopped"); }
            public void onRouteChanged(Route r) { events.add("route " + r.getLength()); }
            public void onPositionUpdated(GeoPosition p, int next) { if (!events.contains("position")) events.add("position"); }
            // Mode and event are joined with spaces, which gives the "mode SIMULATION END_ROUTE"
            // label checked below.
            public void onNavigationModeChanged(NavigationManager.NavigationMode m, NavigationRegistry.GuidanceEvent e) { events.add("mode " + m + " " + e); }
            public void onManeuverChanged(Maneuver m) { events.add("maneuver"); }
            public void onGuidanceRefreshed() { events.add("refreshed"); }
            public void onRerouteBegin() { events.add("rerouteBegin"); }
            public void onRerouteEnd() { events.add("rerouteEnd"); }
        };
        // Registered before startGuidance, so callbacks from the start onward reach the list.
        service.getGuidanceController().addListener(listener);
        // The starter receives the service as an already completed future; RouteRulesTest.get runs
        // the main looper until the start future resolves, and returns the route being guided.
        RouteBase guided = RouteRulesTest.get(new GuidanceStarter(service.routeController, Futures.immediateFuture(service)).startGuidance(false, true));
        assertEquals(route.getId(), guided.getId());
        assertEquals(NavigationManager.NavigationState.RUNNING, NavigationManager.getInstance().getRunningState());
        // The stand-in walks the first leg (1.16 km to the car) once a second.
        for (int i = 0; i < 60 && NavigationManager.getInstance().getRunningState() == NavigationManager.NavigationState.RUNNING; i++) {
            // Each pass moves the main looper 10 simulated seconds; the loop ends once the state
            // leaves RUNNING, or after 60 passes, that is 600 simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // The message prints the whole recorded sequence if a label is missing; containsAll
        // ignores order and extra labels such as reroute events.
        assertTrue(events.toString(), events.containsAll(List.of("maneuver", "position", "mode SIMULATION END_ROUTE")));
        assertEquals(NavigationManager.NavigationState.IDLE, NavigationManager.getInstance().getRunningState());

        // Started again, guidance is stopped half-way by the user.
        RouteRulesTest.get(new GuidanceStarter(service.routeController, Futures.immediateFuture(service)).startGuidance(false, true));
        // After 20 simulated seconds the second run must still be RUNNING, so the stop below ends
        // it before the destination.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(NavigationManager.NavigationState.RUNNING, NavigationManager.getInstance().getRunningState());
        // The state is IDLE right after stopGuidance, without the looper running again.
        service.stopGuidance();
        assertEquals(NavigationManager.NavigationState.IDLE, NavigationManager.getInstance().getRunningState());
    }
}
