package com.here.hereautomobilecompanion.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import app.dialogs.DialogQueueManager;
import app.map.MapPreferences;
import app.map.position.MapPresenter;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen's map after sign-in: the saved camera comes back, and the my-location and car buttons move it. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    @Rule
    public SignedIn user = new SignedIn();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        StartWalk.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void cameraRestoresAndPositionButtonsCenter() throws Exception {
        user.signIn();
        // The camera of the last session, in London.
        MapPreferences.getInstance().lastCenter.value = new GeoCoordinate(51.5136, -0.134);
        MapPreferences.getInstance().lastCenter.save();
        MapPreferences.getInstance().lastZoomLevel.value = 15f;
        MapPreferences.getInstance().lastZoomLevel.save();
        MapPreferences.instance = null; // read back from storage, as on the next start

        MainActivity main = user.openMain();
        MapComponentFragment map = main.mapComponentFragment;
        map.mapInitFuture.get();
        GeoCoordinate center = MapPresenter.getInstance().getCenter();
        assertEquals(51.5136, center.getLatitude(), 1e-4);
        assertEquals(15.0, MapPresenter.getInstance().getZoomLevel(), 1e-3);
        // The my-location button stands above the car card.
        int[] button = new int[2];
        int[] card = new int[2];
        map.locationButton.getLocationInWindow(button);
        main.currentOverlay.slidingPanelLayout.getChildAt(1).getLocationInWindow(card);
        assertTrue(button[1] + " + " + map.locationButton.getHeight() + " > " + card[1], button[1] + map.locationButton.getHeight() <= card[1]);

        // My location without a fix: the user is told so; with location services off, the
        // settings are offered.
        DialogQueueManager.Holder.INSTANCE.dismissAll(); // the location permission's rationale
        map.lastPosition = null;
        map.locationButton.getButton().performClick();
        idle();
        assertTrue(dialogTexts().contains(main.getString(R.string.user_location_fail_description)));
        ShadowLocationManager locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        locations.setLocationEnabled(false);
        map.locationButton.getButton().performClick();
        idle();
        assertTrue(dialogTexts().contains(main.getString(R.string.location_services_disabled_dialog_title)));
        locations.setLocationEnabled(true);

        // My location: with a fix, the camera goes there and follows it again.
        map.autoCenter = false;
        map.lastPosition = new GeoCoordinate(52.5219, 13.4132);
        map.locationButton.getButton().performClick();
        idle();
        assertTrue(map.autoCenter);
        assertEquals(52.5219, MapPresenter.getInstance().getCenter().getLatitude(), 1e-4);

        // The car button, enabled once the car's position arrives (as on a car-info push): the
        // camera goes to the car and stops following the user.
        assertFalse(map.carPositionButton.isEnabled());
        map.periodicSyncController.loadCarInfo();
        for (int i = 0; i < 300 && !map.carPositionButton.isEnabled(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(map.carPositionButton.isEnabled());
        map.carPositionButton.getButton().performClick();
        for (int i = 0; i < 300 && map.autoCenter; i++) {
            idle();
            Thread.sleep(100);
        }
        assertFalse(map.autoCenter);
        assertEquals(52.52, MapPresenter.getInstance().getCenter().getLatitude(), 1e-4);
        assertEquals(13.405, MapPresenter.getInstance().getCenter().getLongitude(), 1e-4);

        // The compass shows while the map is turned; a click turns the map north and it fades out.
        MapPresenter.getInstance().map.setOrientation(90f, Map.Animation.NONE);
        Thread.sleep(300);
        idle();
        assertTrue(map.compassButton.active);
        assertEquals(View.VISIBLE, map.compassButton.getVisibility());
        map.compassButton.performClick();
        for (int i = 0; i < 50 && map.compassButton.active; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(0f, MapPresenter.getInstance().map.getOrientation(), 0.01f);
        assertFalse(map.compassButton.active);
    }
}
