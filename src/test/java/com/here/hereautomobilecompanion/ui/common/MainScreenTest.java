package com.here.hereautomobilecompanion.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import app.map.MapPreferences;
import app.map.position.MapPresenter;
import app.place.overlay.PlaceOverlayFragment;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoFragment;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The main map screen after sign-in: it starts with the map, a long press picks a place (also after a page closed), pausing saves the camera, closing it ends cleanly. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public SignedIn user = new SignedIn();

    @Test
    public void mainScreenStartsPicksAPlaceAndSavesTheCamera() throws Exception {
        user.signIn();
        MainActivity main = user.openMain();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.map_component_fragment));
        assertTrue(main.mapComponentFragment.mapInitFuture.isDone());
        assertTrue(String.valueOf(main.currentOverlay), main.currentOverlay instanceof OverlayCarInfoFragment);

        // The menu, opened by its button, keeps long presses off the map until it closes.
        View menuButton = null;
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                menuButton = main.toolbar.getChildAt(i);
            }
        }
        menuButton.performClick();
        assertFalse(main.mapComponentFragment.mapFragment.getMapGesture().isLongPressEnabled());
        menuButton.performClick();
        assertTrue(main.mapComponentFragment.mapFragment.getMapGesture().isLongPressEnabled());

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

        // Back closes the pages and the car card returns; a long press on the map still picks a place.
        for (int i = 0; i < 3 && !(main.currentOverlay instanceof OverlayCarInfoFragment); i++) {
            main.onBackPressed();
            StartWalk.settle();
        }
        assertTrue(String.valueOf(main.currentOverlay), main.currentOverlay instanceof OverlayCarInfoFragment);
        View map = main.mapComponentFragment.mapFragment.getView();
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        StartWalk.settle();
        assertTrue(String.valueOf(main.currentOverlay), main.currentOverlay instanceof PlaceOverlayFragment
                && ((PlaceOverlayFragment) main.currentOverlay).selectedPlace.name != null);

        // Leaving the screen saves the camera for the next start.
        GeoCoordinate center = MapPresenter.getInstance().getCenter();
        user.controller.pause();
        MapPreferences.instance = null;
        MapPreferences.getInstance().lastCenter.load();
        GeoCoordinate saved = (GeoCoordinate) MapPreferences.getInstance().lastCenter.value;
        assertEquals(center.getLatitude(), saved.getLatitude(), 1e-6);
        assertEquals(center.getLongitude(), saved.getLongitude(), 1e-6);

        // Closing the main screen takes its overlay and the map down.
        user.controller.stop().destroy();
        assertTrue(main.isDestroyed());
    }
}
