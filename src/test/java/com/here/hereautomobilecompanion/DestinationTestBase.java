package com.here.hereautomobilecompanion;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.CarInfoControllerTest;
import com.here.hereautomobilecompanion.controller.DestinationController;

import org.junit.Before;
import org.junit.Rule;

/** The destination tests' start: the destination controller on the repository started against the sync server. */
public abstract class DestinationTestBase {
    @Rule
    public SyncServerRule server = new SyncServerRule(CarInfoControllerTest::startRepository);

    public DestinationController controller;

    @Before
    public void start() {
        controller = new DestinationController();
    }

    /** Runs the function on the controller's places provider, as the controller's callers do. */
    public void apply(AsyncFunction<PlacesProvider, ?> function) throws Exception {
        get(Futures.transformAsync(controller.placesFuture, function, MoreExecutors.directExecutor()));
    }
}
