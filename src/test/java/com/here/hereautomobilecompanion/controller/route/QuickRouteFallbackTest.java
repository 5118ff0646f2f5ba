package com.here.hereautomobilecompanion.controller.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;

import app.config.TokenPair;
import app.entity.model.Route2;
import app.controller.PositionTracker;
import app.inject.ComponentImpl;
import app.repository.init.EngineInitListener;
import app.repository.init.RepositorySyncTest;
import app.result.Environment;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.ServiceHolder;
import app.session.Session;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.scbedroid.ScbeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutionException;

import syncserver.SyncServer;

/** The quick route's fallback: with no car known, the user walks straight to the place. */
@RunWith(RobolectricTestRunner.class)
public class QuickRouteFallbackTest {
    @After
    public void stop() {
        SyncServer.stop();
        System.clearProperty("scbe.url");
    }

    @Test
    public void withoutACarTheQuickRouteWalks() throws Exception {
        MapEngine.markInitializedForTest();
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.405);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Session.store = PositionTracker.Holder.INSTANCE;
        ScbeService service = Robolectric.setupService(ScbeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScbeService.class), service.onBind(null));
        RepositorySyncTest.await(listener -> MapEngine.getInstance()
                .init(new ApplicationContext(app), new EngineInitListener(listener, new ScbeRepositoryConnector(app, new TokenPair("u1", "token"), Environment.STAGING))));
        RepositorySyncTest.postAsCar("/participation", "{\"clientId\":\"p1\",\"groupId\":\"g1\",\"userId\":\"u1\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
        try {
            RouteRulesTest.get(((ComponentImpl) Session.handler).userProvider.get().refresh());
            fail("the user has no car");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause().getMessage(), expected.getCause().getMessage().contains("Empty car list"));
        }
        Result<RouteBase> result = RepositorySyncTest.await((Listener<RouteBase> l) ->
                RouteController.createRoute(null, new ServiceHolder(), RouteRulesTest.place("Potsdam", 52.3906, 13.0645), l));
        assertEquals(String.valueOf(result.exception), Result.Status.SUCCESS, result.status);
        Route2 route = (Route2) result.data;
        assertEquals(List.of(TransportMode.CAR, TransportMode.PEDESTRIAN), QuickRouteTest.modes(route));
        assertEquals("Potsdam", route.segments.get(1).destination.value.name);
        assertTrue(route.isCalculated());
    }
}
