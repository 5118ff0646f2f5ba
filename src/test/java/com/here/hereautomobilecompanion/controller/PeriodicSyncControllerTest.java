package com.here.hereautomobilecompanion.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.inject2.DaggerAppComponent;
import app.network.NetworkManager;

import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.notification.GcmPushTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The periodic sync with the car: every 60 s while connected and scheduled, counted from the last route sync. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicSyncControllerTest {
    @Rule
    public SyncServerRule server = new SyncServerRule(GcmPushTest::startRepository);

    @Test
    public void syncRunsEverySixtySecondsOnlyWhileConnected() throws Exception {
        CompanionApp app = (CompanionApp) RuntimeEnvironment.getApplication();
        PeriodicSyncController sync = ((DaggerAppComponent) app.component).providePeriodicSyncControllerProvider.get();
        sync.scheduled = true;

        // No network: nothing is scheduled, the controller waits for a connection.
        NetworkManager.instance = null;
        assertFalse(sync.startPeriodicSync());
        assertTrue(sync.listening);

        NetworkManager.initialize(app);
        NetworkManager.instance.updateNetworkInfo();
        sync.routeController.lastSyncTime.set(System.currentTimeMillis() - 25_000);
        assertTrue(sync.startPeriodicSync());
        long delay = ((ListenableScheduledFuture<?>) sync.periodicTask).getDelay(TimeUnit.SECONDS);
        assertTrue(String.valueOf(delay), delay >= 33 && delay <= 35);

        // A second start replaces the first schedule; a sync long ago starts at once.
        ListenableScheduledFuture<?> first = (ListenableScheduledFuture<?>) sync.periodicTask;
        sync.routeController.lastSyncTime.set(System.currentTimeMillis() - 90_000);
        assertTrue(sync.startPeriodicSync());
        assertTrue(first.isCancelled());

        sync.stopPeriodicSync();
        assertTrue(sync.periodicTask.isCancelled());
        assertFalse(sync.listening);
    }
}
