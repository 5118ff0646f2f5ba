/*
 * Builds a quick route when the sync server knows no car: the rule starts the repository without
 * posting one, so the user provider's refresh fails. Route creation then makes a walk from the
 * user straight to the place.
 */
package com.here.hereautomobilecompanion.controller.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.entity.model.Route2;
import app.inject.ComponentImpl;
import app.repository.init.RepositorySyncTest;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.ServiceHolder;
import app.session.Session;

import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.hereautomobilecompanion.SyncServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ExecutionException;

/** The quick route's fallback: with no car known, the user walks straight to the place. */
@RunWith(RobolectricTestRunner.class)
public class QuickRouteFallbackTest {
    @Rule
    public SyncServerRule server = new SyncServerRule(RouteRulesTest::startRepository);

    @Test
    public void withoutACarTheQuickRouteWalks() throws Exception {
        try {
            // With no car in the group the refresh fails; fail() throws AssertionError, which this
            // catch does not take, so a successful refresh fails the test.
            RouteRulesTest.get(((ComponentImpl) Session.handler).userProvider.get().refresh());
            fail("the user has no car");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause().getMessage(), expected.getCause().getMessage().contains("Empty car list"));
        }
        Result<RouteBase> result = RepositorySyncTest.await((Listener<RouteBase> l) ->
                RouteController.createRoute(null, new ServiceHolder(), RouteRulesTest.place("Potsdam", 52.3906, 13.0645), l));
        // On failure the message shows the exception carried by the result.
        assertEquals(String.valueOf(result.exception), Result.Status.SUCCESS, result.status);
        Route2 route = (Route2) result.data;
        // Two legs instead of three: the origin leg, then the walk straight to Potsdam with no
        // stop at a car.
        assertEquals(List.of(TransportMode.CAR, TransportMode.PEDESTRIAN), QuickRouteTest.modes(route));
        assertEquals("Potsdam", route.segments.get(1).destination.value.name);
        assertTrue(route.isCalculated());
    }
}
