package com.here.hereautomobilecompanion.notification;

import static app.repository.init.RepositorySyncTest.postAsCar;
import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.config.TokenPair;
import app.controller.auth.SdkInitializer;
import app.inject2.DaggerAppComponent;
import app.sender.model.PlaceModel;
import app.settings.AppPreferences;

import com.here.android.mpa.common.MapEngine;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.scbedroid.ScbeService;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Car-info and route-update push messages through the intent service, with the repository started against the sync server. */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    @Rule
    public SyncServerRule server = new SyncServerRule();

    /** The repository started for the signed-in user as the app does it, behind the licence check. */
    public static void startRepository() throws Exception {
        MapEngine.markInitializedForTest();
        new StartWalk(null).hostServices(ScbeService.class);
        get(SdkInitializer.INSTANCE.apply(new TokenPair("user-1001", "token")));
    }

    /**
     * Delivers the message by its action to the service that the package manager finds for it, which
     * handles it off the main thread, as IntentService does, while the main looper runs.
     */
    public static void handle(Intent message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        ResolveInfo taker = app.getPackageManager().resolveService(intent, 0);
        GcmIntentService service = (GcmIntentService) Robolectric.setupService(Class.forName(taker.serviceInfo.name).asSubclass(Service.class));
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        for (int i = 0; i < 300 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carInfoAndRouteUpdateMessagesReachTheirHandlers() throws Exception {
        postAsCar("/participation", "{\"clientId\":\"p1\",\"groupId\":\"g1\",\"userId\":\"user-1001\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
        postAsCar("/myCar", "{\"clientId\":\"c1\",\"groupId\":\"g1\",\"name\":\"My car\",\"status\":\"parked\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":13.405}}}");
        startRepository();
        CompanionApp app = (CompanionApp) RuntimeEnvironment.getApplication();
        DaggerAppComponent component = (DaggerAppComponent) app.component;
        PlaceModel car = get(component.provideCarInfoControllerProvider.get().refreshPreferredCar(false));
        String preferred = AppPreferences.getInstance().preferredCar.getValue();
        assertEquals(car.getName(), preferred);
        assertTrue(preferred, preferred.startsWith("auto-car"));
        List<PlaceModel> updates = new ArrayList<>();
        PeriodicSyncController sync = component.providePeriodicSyncControllerProvider.get();
        sync.listeners.add(new PeriodicSyncController.PeriodicSyncListener() {
            @Override
            public void onCarInfoUpdated(PlaceModel preferredCar) {
                updates.add(preferredCar);
            }

            @Override
            public void onNoCarFound() {
            }
        });

        // A message about another car is not taken.
        handle(new Intent().putExtra("id", "other"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(updates.isEmpty());

        // The preferred car's message refreshes it, tells the app and reloads the car info.
        handle(new Intent().putExtra("id", preferred.substring("auto-car".length())));
        assertEquals("com.here.companionProto.CarInfoUpdated", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(1, updates.size());
        assertEquals("My car", updates.get(0).getPlaceId());

        // A route update without its time is not taken; with one, an unknown route syncs everything.
        updates.clear();
        handle(new Intent().putExtra("objectType", "myCarRoute").putExtra("scbeId", "r9"));
        assertTrue(updates.isEmpty());
        handle(new Intent().putExtra("objectType", "myCarRoute").putExtra("scbeId", "r9").putExtra("updateTime", "5"));
        assertEquals(1, updates.size());
    }
}
