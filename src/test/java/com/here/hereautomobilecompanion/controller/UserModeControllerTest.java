/*
 * Checks that user mode follows the active route. The controller's provider lists a preferred-car
 * poller first, which shares the provider's cars module. Applying a route whose active leg ends at
 * the car counts one mode and starts polling; applying null drops the count to zero and cancels
 * the poll. The server rule starts the repository before each test.
 */
package com.here.hereautomobilecompanion.controller;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.entity.factory.PlaceFactory;
import app.entity.model.Car;
import app.entity.model.Route2;
import app.repository.init.RepositorySyncTest;
import app.routing.sync.PreferredCarPoller;
import app.routing.sync.RouteSegment;
import app.sender.model.ConnectionStatus;

import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.providers.UserModeProvider;
import com.here.hereautomobilecompanion.SyncServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** User mode: a route whose active leg leads to the car starts polling the preferred car; no route stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserModeControllerTest {
    @Rule
    public SyncServerRule server = new SyncServerRule(CarInfoControllerTest::startRepository);

    @Test
    public void drivingStartsThePreferredCarPollerAndLeavingStopsIt() throws Exception {
        UserModeController controller = new UserModeController();
        UserModeProvider provider = get(controller.providerFuture);
        // The cast fails unless the first mode is the poller.
        PreferredCarPoller poller = (PreferredCarPoller) provider.modes.get(0);
        assertSame(provider.carsModule, poller.carProvider);
        // The active leg leads to the car.
        RouteSegment leg = new RouteSegment(PlaceFactory.createCar(new Car("My car", null)), new RouteOptions(), false);
        // ACTIVE makes this the route's active leg, the one that must lead to the car.
        leg.status = ConnectionStatus.ACTIVE;
        // Wrapping List.of in an ArrayList gives the route a modifiable list.
        Route2 driving = new Route2(new ArrayList<>(List.of(RepositorySyncTest.leg("A", RouteOptions.TransportMode.CAR), leg)));

        controller.applyUserMode(driving);
        assertEquals(1, provider.modeCounter.get());
        assertTrue(poller.pollFuture != null && !poller.pollFuture.isCancelled());

        controller.applyUserMode(null);
        assertEquals(0, provider.modeCounter.get());
        // Reads the poller's future again after the null route and expects it cancelled.
        assertTrue(poller.pollFuture.isCancelled());
    }
}
