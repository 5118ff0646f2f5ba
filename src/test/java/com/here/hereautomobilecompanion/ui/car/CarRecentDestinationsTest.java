/*
 * Checks that a route stored by the car reaches the phone's car details page. Acting as the car,
 * the test posts a place and a route that starts from that place and has one connection. It then
 * opens the main screen, runs a route sync through the page's route controller, and expects the
 * connection's title as the only recent destination.
 */
package com.here.hereautomobilecompanion.ui.car;

import static org.junit.Assert.assertEquals;

import app.repository.init.RepositorySyncTest;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.Result;

import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.common.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A route that the car holds reaches the phone with a route sync and shows in the car details' recent destinations. */
@RunWith(RobolectricTestRunner.class)
public class CarRecentDestinationsTest {
    @Rule
    public SignedIn user = new SignedIn();

    @Test
    public void listsTheCarsRouteAsRecentDestinationAfterARouteSync() throws Exception {
        user.signIn();
        RepositorySyncTest.postAsCar("/myCarPlace", "{\"clientId\":\"o1\",\"creatorId\":\"user-1001\",\"name\":\"Hackescher Markt\","
                + "\"location\":{\"position\":{\"latitude\":52.5225,\"longitude\":13.4024}}}");
        // The route's origin points to the place posted above through its clientId o1, so the
        // place is posted first.
        RepositorySyncTest.postAsCar("/myCarRoute", "{\"clientId\":\"r1\",\"creatorId\":\"user-1001\",\"name\":\"To Alexanderplatz\",\"origin\":\"o1\","
                + "\"useFrequency\":1,\"connections\":[{\"destination\":\"d1\",\"mode\":\"car\",\"locationTitle\":\"Alexanderplatz\","
                + "\"location\":{\"position\":{\"latitude\":52.5219,\"longitude\":13.4132}}}]}");
        MainActivity main = user.openMain();
        CarDetailsFragment details = CarDetailsTest.find(main.getSupportFragmentManager());
        // await turns the listener callback into a Result; the sync must report SUCCESS before the
        // list is checked.
        Result<SyncResult> sync = RepositorySyncTest.await((Listener<SyncResult> l) -> details.routeController.synchronizeRoutes(false, true, l));
        assertEquals(Result.Status.SUCCESS, sync.status);
        StartWalk.settle();
        // The single destination comes from the route's one connection and takes its
        // locationTitle, not the route's name.
        assertEquals(1, details.destinations.size());
        assertEquals("Alexanderplatz", details.destinations.get(0).title);
    }
}
