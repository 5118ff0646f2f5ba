package com.here.hereautomobilecompanion.ui.car;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import accountserver.AccountServer;

import app.place.overlay.SearchTest;
import app.repository.init.RepositorySyncTest;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.Result;

import com.here.hereautomobilecompanion.StartTest;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.common.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncserver.SyncServer;

/** A route that the car holds reaches the phone with a route sync and shows in the car details' recent destinations. */
@RunWith(RobolectricTestRunner.class)
public class CarRecentDestinationsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AccountServer.stop();
        SyncServer.stop();
    }

    @Test
    public void listsTheCarsRouteAsRecentDestinationAfterARouteSync() throws Exception {
        SearchTest.signIn(folder.getRoot());
        StartTest.postAsCar("/myCarPlace", "{\"clientId\":\"o1\",\"creatorId\":\"user-1001\",\"name\":\"Hackescher Markt\","
                + "\"location\":{\"position\":{\"latitude\":52.5225,\"longitude\":13.4024}}}");
        StartTest.postAsCar("/myCarRoute", "{\"clientId\":\"r1\",\"creatorId\":\"user-1001\",\"name\":\"To Alexanderplatz\",\"origin\":\"o1\","
                + "\"useFrequency\":1,\"connections\":[{\"destination\":\"d1\",\"mode\":\"car\",\"locationTitle\":\"Alexanderplatz\","
                + "\"location\":{\"position\":{\"latitude\":52.5219,\"longitude\":13.4132}}}]}");
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        StartWalk.settle();
        CarDetailsFragment details = CarDetailsTest.find(main.getSupportFragmentManager());
        Result<SyncResult> sync = RepositorySyncTest.await((Listener<SyncResult> l) -> details.routeController.synchronizeRoutes(false, true, l));
        assertEquals(Result.Status.SUCCESS, sync.status);
        StartWalk.settle();
        assertEquals(1, details.destinations.size());
        assertEquals("Alexanderplatz", details.destinations.get(0).title);
    }
}
