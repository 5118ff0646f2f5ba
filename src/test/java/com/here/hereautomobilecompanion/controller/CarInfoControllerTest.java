/*
 * Runs the car info controller against a fresh sync server for each test, with the repository
 * started for user-1001. The first test posts, as the car, a participation that puts that user in
 * group g1 and a car in g1. It then expects the preferred car to come back with its position and
 * to be stored as the preferred-car preference. The second test posts nothing and expects the
 * future to fail with NO_CAR_FOUND. Other tests reuse the static helpers.
 */
package com.here.hereautomobilecompanion.controller;

import static app.repository.init.RepositorySyncTest.postAsCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.repository.init.RepositorySyncTest;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.sender.model.PlaceModel;

import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.ExecutionException;

/** The car info controller on the repository started as the app does, against the sync server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarInfoControllerTest {
    @Rule
    public SyncServerRule server = new SyncServerRule();

    /** Starts the repository as the app does once the engine is up. */
    public static void startRepository() throws Exception {
        AbstractPersistentValueGroup.context = RuntimeEnvironment.getApplication();
        RepositorySyncTest.startRepository("user-1001");
    }

    public static <T> T get(ListenableFuture<T> future) throws Exception {
        // Each round advances the main looper 50 ms and sleeps 20 ms of real time, for at most 200
        // rounds (10 s looper, 4 s real). A future still pending then gets 5 s more before a
        // TimeoutException, and a failed one throws ExecutionException.
        for (int i = 0; i < 200 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return future.get(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void preferredCarComesWithItsLocationFromTheSyncServer() throws Exception {
        // The userId matches the user the repository starts for, and g1 ties this membership to
        // the car posted next.
        postAsCar("/participation", "{\"clientId\":\"p1\",\"groupId\":\"g1\",\"userId\":\"user-1001\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
        postAsCar("/myCar", "{\"clientId\":\"c1\",\"groupId\":\"g1\",\"name\":\"My car\",\"status\":\"parked\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":13.405}}}");
        startRepository();
        CarInfoController controller = new CarInfoController();
        PlaceModel car = get(controller.refreshPreferredCar(false));
        assertEquals("My car", car.getPlaceId());
        assertEquals(car.getName(), app.settings.AppPreferences.getInstance().preferredCar.value);
        assertEquals(52.52, car.getPosition().getLatitude(), 1e-6);
        assertEquals(13.405, car.getPosition().getLongitude(), 1e-6);
    }

    @Test
    public void noCarFoundWhenTheUserHasNone() throws Exception {
        startRepository();
        CarInfoController controller = new CarInfoController();
        try {
            get(controller.refreshPreferredCar(false));
            throw new AssertionError("expected no car");
        } catch (ExecutionException e) {
            // The cause must be an ApiException whose codes include NO_CAR_FOUND; the message
            // shows the actual cause.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ApiException
                    && ((ApiException) e.getCause()).errorCodes.containsCode(ErrorCode2.NO_CAR_FOUND));
        }
    }
}
