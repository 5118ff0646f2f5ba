/*
 * Signs in, opens the main activity, waits for the map init future, then hands the current
 * overlay's map controller two selections in turn. A TransitStopObject must switch the overlay to
 * OverlayPtStationFragment, whose first pager page is a PlaceDetailsFragment showing the stop's
 * name and coordinate. A TrafficEventObject must bring up the fragment tagged
 * TrafficEventsFragment, whose first page is a TrafficIncidentFragment listing the event's
 * details. Every wait goes through PlaceDetailsTest.await, with a condition that reads the screen
 * again on each check.
 */
package com.here.hereautomobilecompanion.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.place.overlay.OverlayPtStationFragment;
import app.place.overlay.TrafficEventsFragment;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.TrafficEvent;
import com.here.android.mpa.mapping.TrafficEventObject;
import com.here.android.mpa.mapping.TransitStopInfo;
import com.here.android.mpa.mapping.TransitStopObject;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsTest;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.TrafficIncidentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Map objects tapped on the main screen: a transit stop opens its stop page, a traffic event its incident page. */
@RunWith(RobolectricTestRunner.class)
public class MapObjectPagesTest {
    @Rule
    public SignedIn user = new SignedIn();

    @Test
    public void transitStopAndTrafficEventOpenTheirPages() throws Exception {
        user.signIn();
        MainActivity main = user.openMain();
        // The map has to finish initialising before selections are passed to the controller.
        main.mapComponentFragment.mapInitFuture.get();

        // A transit stop: its page shows the stop, named by the map data.
        GeoCoordinate station = new GeoCoordinate(52.5251, 13.3694);
        // The controller must report the selection as taken by returning true.
        assertTrue(main.currentOverlay.mapController.onMapObjectsSelected(List.of(
                new TransitStopObject(new TransitStopInfo("stop-hbf", "S+U Hauptbahnhof", station)))));
        // Waits in two steps: first for the overlay switch and its selected place, then for the
        // pager's first page to have a view, because collecting texts needs a view.
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof OverlayPtStationFragment
                && ((OverlayPtStationFragment) main.currentOverlay).selectedPlace != null);
        OverlayPtStationFragment stop = (OverlayPtStationFragment) main.currentOverlay;
        PlaceDetailsTest.await(() -> stop.getPagerAdapter() != null && stop.getPagerAdapter().getFragmentAt(0) instanceof PlaceDetailsFragment
                && stop.getPagerAdapter().getFragmentAt(0).getView() != null);
        List<String> header = new ArrayList<>();
        // Gathers every text under the card header; header.toString() becomes the failure message.
        StartWalk.collectTexts(((PlaceDetailsFragment) stop.getPagerAdapter().getFragmentAt(0)).cardHeader, header);
        assertTrue(header.toString(), header.contains("S+U Hauptbahnhof"));
        assertEquals(52.5251, stop.selectedPlace.getCoordinate2().getLatitude(), 1e-6);

        // A traffic event: its incident page tells the kind, the affected length (in the default imperial units) and streets.
        TrafficEvent accident = new TrafficEvent("ACCIDENT", new GeoCoordinate(52.529, 13.372), List.of("Invalidenstraße"), 1200, null);
        // The expected 0.7 mi matches 1200 read as metres (about 0.746 mi) shown to one decimal.
        assertTrue(main.currentOverlay.mapController.onMapObjectsSelected(List.of(new TrafficEventObject(accident))));
        List<String> texts = new ArrayList<>();
        // The condition clears and refills texts on every poll, so once the wait ends the list
        // holds only the last reading of the page; polling stops once the street name appears.
        PlaceDetailsTest.await(() -> {
            TrafficEventsFragment events = (TrafficEventsFragment) main.getSupportFragmentManager().findFragmentByTag("TrafficEventsFragment");
            texts.clear();
            if (events != null && events.getPagerAdapter() != null
                    && events.getPagerAdapter().getFragmentAt(0) instanceof TrafficIncidentFragment
                    && events.getPagerAdapter().getFragmentAt(0).getView() != null) {
                StartWalk.collectTexts(events.getPagerAdapter().getFragmentAt(0).getView(), texts);
            }
            return texts.contains("Invalidenstraße");
        });
        // All five texts must be on the page at once: the kind, the length label and value, and
        // the streets heading and name.
        assertTrue(texts.toString(), texts.containsAll(List.of("Accident", "Length", "0.7 mi", "Affected streets", "Invalidenstraße")));
    }
}
