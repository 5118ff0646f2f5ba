package com.here.hereautomobilecompanion.controller;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.startRepository;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.repository.init.RepositorySyncTest;

import com.here.automotive.sdk.mobile.providers.PlacesProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import syncserver.SyncServer;

/** The destination controller on the repository started as the app does, against the sync server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DestinationControllerTest {
    public DestinationController controller;

    @Before
    public void start() throws Exception {
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
        startRepository();
        controller = new DestinationController();
    }

    @After
    public void stop() {
        SyncServer.stop();
        System.clearProperty("scbe.url");
    }

    @Test
    public void placesSentByTheCarShowFifteenAtMost() throws Exception {
        for (int i = 0; i < 16; i++) {
            RepositorySyncTest.postAsCar("/myCarPlace", "{\"clientId\":\"s" + i + "\",\"placeId\":\"s" + i + "\",\"name\":\"Sent " + i
                    + "\",\"creatorId\":\"user-1001\",\"senders\":[{\"senderName\":\"car\"}],"
                    + "\"location\":{\"position\":{\"latitude\":52." + i + ",\"longitude\":13.4}}}");
        }
        PlacesProvider provider = get(controller.placesFuture);
        get(provider.placesModule.syncPlaces(true));
        assertEquals(15, get(controller.getSharedPlaces()).size());
    }
}
