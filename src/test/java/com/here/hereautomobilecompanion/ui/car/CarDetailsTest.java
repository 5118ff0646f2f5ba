/*
 * Checks the car card of the main screen after sign-in in three states. With a known location it
 * shows the car's name, address, distance and route button. With both location providers off, the
 * distance hides and the route button raises the location dialog. With GPS back on, the route
 * button starts walking guidance to the car. The static find and texts helpers are also used by
 * the other car page tests.
 */
package com.here.hereautomobilecompanion.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.guidance.route.GuidanceFragment;
import app.guidance.route.GuidanceScreenTest;

import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.jaguar.routeplanner.R;

import location.listener.LocationSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The car details page of the main screen's car overlay after sign-in: the car, the route to it, and location turned off. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * Searches the fragment tree depth-first and returns the first CarDetailsFragment or null. It
     * descends only into added fragments, because androidx throws when an unattached fragment is
     * asked for its child manager.
     */
    public static CarDetailsFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof CarDetailsFragment) return (CarDetailsFragment) fragment;
            CarDetailsFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Gathers the texts under a view into a new list, so an assertion can look for a string
     * anywhere in a dialog or page.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        StartWalk.collectTexts(view, texts);
        return texts;
    }

    @Test
    public void showsTheCarItsDistanceAndRouteButtonThenLocationOff() throws Exception {
        user.signIn();
        Context context = RuntimeEnvironment.getApplication();
        // Permissions are granted and a GPS fix is simulated before the main screen opens, so a
        // position already exists when the page first shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.51);
        here.setLongitude(13.405);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        MainActivity main = user.openMain();
        CarDetailsFragment details = find(main.getSupportFragmentManager());
        assertNotNull(details);
        assertEquals("My car", details.nameView.getText().toString());
        assertEquals("Hackescher Markt 2, 10178 Berlin", details.addressView.getText().toString());
        assertEquals("0.7 mi", details.distanceView.getText().toString());
        assertEquals(View.VISIBLE, details.routeButton.getVisibility());
        assertEquals(View.VISIBLE, details.destinationList.getVisibility());

        // Location off: the distance hides and the route button asks to turn location on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The fragment's listener is called directly with DISABLED after both providers are
        // switched off, so the page reacts to location being off.
        details.locationListener.onStatusChanged(LocationSource.Provider2.ANY, LocationSource.Status2.DISABLED);
        assertEquals(View.GONE, details.distanceView.getVisibility());
        details.routeButton.performClick();
        StartWalk.settle();
        // The dialog is looked up only after the click and settle, so it is the one raised by the
        // route button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.location_services_disabled_dialog_title)));

        // Location on again: the route button guides the user on foot to the car; the walk leads
        // to the car, so the user mode polls the preferred car.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GuidanceService is hosted on a new walk before the click, so walk.services holds only
        // that service and index 0 below refers to it.
        StartWalk walk = new StartWalk(user.getRoot());
        walk.hostServices(GuidanceService.class);
        details.routeButton.performClick();
        GuidanceScreenTest.running();
        StartWalk.settle();
        assertTrue(String.valueOf(main.currentOverlay), main.currentOverlay instanceof GuidanceFragment);
        assertTrue(texts(main.currentOverlay.getView()).contains("My car"));
        // Exactly one poll of the preferred car is expected, as counted by modeCounter on the
        // provider of the service's user mode controller.
        assertEquals(1, ((GuidanceService) walk.services.get(0)).userModeController.providerFuture.get().modeCounter.get());
    }
}
