/*
 * Posts sixteen places as the car, each with its own clientId and placeId, forces a places sync
 * through the controller's provider, and expects the shared places to be capped at fifteen.
 */
package com.here.hereautomobilecompanion.controller;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.repository.init.RepositorySyncTest;

import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.DestinationTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The destination controller on the repository started as the app does, against the sync server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DestinationControllerTest extends DestinationTestBase {
    @Test
    public void placesSentByTheCarShowFifteenAtMost() throws Exception {
        // Sixteen is one more than the expected cap.
        for (int i = 0; i < 16; i++) {
            RepositorySyncTest.postAsCar("/myCarPlace", "{\"clientId\":\"s" + i + "\",\"placeId\":\"s" + i + "\",\"name\":\"Sent " + i
                    + "\",\"creatorId\":\"user-1001\",\"senders\":[{\"senderName\":\"car\"}],"
                    + "\"location\":{\"position\":{\"latitude\":52." + i + ",\"longitude\":13.4}}}");
        }
        // The forced sync on the controller's own provider runs before the shared list is read, so
        // the count covers all sixteen posted places.
        PlacesProvider provider = get(controller.placesFuture);
        get(provider.placesModule.syncPlaces(true));
        assertEquals(15, get(controller.getSharedPlaces()).size());
    }
}
