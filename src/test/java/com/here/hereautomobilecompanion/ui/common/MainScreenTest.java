package com.here.hereautomobilecompanion.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import accountserver.AccountServer;

import app.map.MapPreferences;
import app.map.position.MapPresenter;
import app.place.overlay.PlaceOverlayFragment;
import app.place.overlay.SearchTest;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoFragment;
import com.jaguar.routeplanner.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import syncserver.SyncServer;

/** The main map screen after sign-in: it starts with the map, a long press picks a place, pausing saves the camera. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AccountServer.stop();
        SyncServer.stop();
    }

    @Test
    public void mainScreenStartsPicksAPlaceAndSavesTheCamera() throws Exception {
        SearchTest.signIn(folder.getRoot());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        StartWalk.settle();
        MainActivity main = controller.get();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.map_component_fragment));
        assertTrue(main.mapComponentFragment.mapInitFuture.isDone());
        assertTrue(String.valueOf(main.currentOverlay), main.currentOverlay instanceof OverlayCarInfoFragment);

        // A long press 370 m from the nearest place: a picked place named by its address.
        main.onLongPress(new GeoCoordinate(52.5251, 13.3640));
        for (int i = 0; i < 300 && !(main.currentOverlay instanceof PlaceOverlayFragment
                && ((PlaceOverlayFragment) main.currentOverlay).selectedPlace != null
                && ((PlaceOverlayFragment) main.currentOverlay).selectedPlace.name != null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        PlaceOverlayFragment picked = (PlaceOverlayFragment) main.currentOverlay;
        assertTrue(picked.selectedPlace.name, picked.selectedPlace.name.contains("Europaplatz"));
        // At sea, with no address near: an unknown location.
        String unknown = main.getString(R.string.route_unknown_location);
        main.onLongPress(new GeoCoordinate(54.5, 4.0));
        for (int i = 0; i < 300 && !(main.currentOverlay instanceof PlaceOverlayFragment
                && unknown.equals(((PlaceOverlayFragment) main.currentOverlay).selectedPlace.name)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(unknown, ((PlaceOverlayFragment) main.currentOverlay).selectedPlace.name);

        // Leaving the screen saves the camera for the next start.
        GeoCoordinate center = MapPresenter.getInstance().getCenter();
        controller.pause();
        MapPreferences.instance = null;
        MapPreferences.getInstance().lastCenter.load();
        GeoCoordinate saved = (GeoCoordinate) MapPreferences.getInstance().lastCenter.value;
        assertEquals(center.getLatitude(), saved.getLatitude(), 1e-6);
        assertEquals(center.getLongitude(), saved.getLongitude(), 1e-6);
    }
}
