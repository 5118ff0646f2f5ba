/*
 * Picks a place near Potsdam through QuickRouteScreenTest's helper and clicks the details page's
 * destination button. It runs the main looper once so the trip overlay is current, then cancels
 * its progress dialog. It checks that the pending route computation was cancelled, that the main
 * screen shows a place overlay again, and that the trip holds no route.
 */
package com.here.hereautomobilecompanion.ui.route;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.place.overlay.PlaceOverlayFragment;
import app.routing.sync.RouteCalculator;

import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cancelling the quick route's progress dialog stops the creation and leaves the trip overlay. */
@RunWith(RobolectricTestRunner.class)
public class QuickRouteCancelTest {
    @Rule
    public SignedIn user = new SignedIn();

    @Test
    public void cancellingTheProgressDialogStopsTheQuickRoute() throws Exception {
        MainActivity main = QuickRouteScreenTest.pickPlaceNearPotsdam(user);
        QuickRouteScreenTest.find(main.getSupportFragmentManager(), PlaceDetailsFragment.class).setDestinationButton.performClick();
        // Runs what the click posted, so currentOverlay is already the trip overlay when it is
        // cast below.
        shadowOf(Looper.getMainLooper()).idle();
        OverlayTripFragment trip = (OverlayTripFragment) main.currentOverlay;
        // cancel() rather than dismiss() takes the dialog's cancel path, as a user's back press or
        // outside tap would.
        trip.progressDialog.cancel();
        StartWalk.settle();
        // pendingRoute is static on RouteCalculator, so it can be read here without any reference
        // to the trip overlay.
        assertTrue(RouteCalculator.pendingRoute.isCancelled());
        // Back on the picked place, with no route shown.
        assertTrue(String.valueOf(main.currentOverlay), main.currentOverlay instanceof PlaceOverlayFragment);
        assertNull(trip.trip);
    }
}
