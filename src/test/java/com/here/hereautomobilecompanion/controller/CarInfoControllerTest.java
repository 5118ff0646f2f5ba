package com.here.hereautomobilecompanion.controller;

import static app.repository.init.RepositorySyncTest.postAsCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.config.TokenPair;
import app.inject.ComponentImpl;
import app.repository.init.EngineInitListener;
import app.repository.init.RepositorySyncTest;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Environment;
import app.result.Result;
import app.sender.model.PlaceModel;
import app.session.Session;

import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.scbedroid.ScbeService;
import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.ExecutionException;

import syncserver.SyncServer;

/** The car info controller on the repository started as the app does, against the sync server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarInfoControllerTest {
    @Before
    public void start() throws Exception {
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
    }

    @After
    public void stop() {
        SyncServer.stop();
        System.clearProperty("scbe.url");
    }

    /** Starts the repository as the app does once the engine is up. */
    public static void startRepository() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AbstractPersistentValueGroup.context = app;
        ComponentImpl.Builder builder = new ComponentImpl.Builder();
        builder.modules = new ModulesModule();
        Session.handler = new ComponentImpl(builder);
        ScbeService service = Robolectric.setupService(ScbeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScbeService.class), service.onBind(null));
        ScbeRepositoryConnector connector = new ScbeRepositoryConnector(app, new TokenPair("user-1001", "token"), Environment.STAGING);
        Result<?> init = RepositorySyncTest.await(listener -> new EngineInitListener(listener, connector)
                .onEngineInitializationCompleted(OnEngineInitListener.Error.NONE));
        assertEquals(Result.Status.SUCCESS, init.status);
    }

    public static <T> T get(ListenableFuture<T> future) throws Exception {
        for (int i = 0; i < 200 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return future.get(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void preferredCarComesWithItsLocationFromTheSyncServer() throws Exception {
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
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ApiException
                    && ((ApiException) e.getCause()).errorCodes.containsCode(ErrorCode2.NO_CAR_FOUND));
        }
    }
}
