package com.here.hereautomobilecompanion.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.place.overlay.PlaceOverlayFragment;
import app.repository.init.RepositorySyncTest;
import app.result.Listener;
import app.result.Result;
import app.routing.sync.RouteCalculator;
import app.routing.transit.RouteBase;
import app.routing.transit.ServiceHolder;
import app.routing.sync.RouteSegment;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.controller.route.RouteRulesTest;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A quick route from a picked place's route button on the main screen, and the trip overview it opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickRouteScreenTest {
    @Rule
    public SignedIn user = new SignedIn();

    static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Signed in with the car parked 1.16 km from the user; a long press near Potsdam picks the place. */
    public static MainActivity pickPlaceNearPotsdam(SignedIn user) throws Exception {
        RouteRulesTest.userAt(52.53, 13.41);
        user.signIn();
        return pick(user.openMain(), new GeoCoordinate(52.3906, 13.0645));
    }

    /** A long press on the main screen opens the picked place's page. */
    static MainActivity pick(MainActivity main, GeoCoordinate coordinate) throws Exception {
        main.onLongPress(coordinate);
        for (int i = 0; i < 300 && find(main.getSupportFragmentManager(), PlaceDetailsFragment.class) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        StartWalk.settle();
        return main;
    }

    @Test
    public void routeButtonCreatesTheQuickRouteAndShowsTheTripOverview() throws Exception {
        MainActivity main = pickPlaceNearPotsdam(user);
        String placeName = ((PlaceOverlayFragment) main.currentOverlay).selectedPlace.name;
        find(main.getSupportFragmentManager(), PlaceDetailsFragment.class).setDestinationButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The trip overlay waits for the route behind a progress dialog that the user may cancel.
        OverlayTripFragment trip = (OverlayTripFragment) main.currentOverlay;
        assertTrue(trip.routeQueued);
        assertTrue(trip.progressDialog.isShowing());
        // One creation at a time: another request while this one runs is refused at once.
        Result<RouteBase> second = RepositorySyncTest.await((Listener<RouteBase> l) ->
                RouteController.createRoute(null, new ServiceHolder(), RouteRulesTest.place("Wannsee", 52.4210, 13.1790), l));
        assertEquals(Result.Status.ERROR, second.status);
        assertFalse(RouteCalculator.pendingRoute.isDone());
        StartWalk.settle();
        assertNull(trip.progressDialog);
        Route2 route = (Route2) trip.trip;
        List<TransportMode> modes = new ArrayList<>();
        for (RouteSegment leg : route.segments) modes.add(leg.getTransportMode());
        assertEquals(List.of(TransportMode.CAR, TransportMode.PEDESTRIAN, TransportMode.CAR), modes);

        // Trip overview: the destination, total time and distance, one maneuver group per leg,
        // markers for the start and the destination (the car has its own) and a line per leg.
        TripOverviewFragment overview = find(main.getSupportFragmentManager(), TripOverviewFragment.class);
        String header = overview.routeToTextView.getText().toString();
        assertTrue(header, header.startsWith("Route to ") && placeName.startsWith(header.substring(9)));
        assertTrue(overview.overviewTextView.getText().toString(), overview.overviewTextView.getText().toString().matches("\\d+ min  \\|  1\\d mi"));
        assertEquals("Via Hackescher Markt", overview.viaTextView.getText().toString());
        assertEquals(2, overview.routeListAdapter.getGroupCount());
        assertEquals(2, trip.mapObjects.size());
        assertEquals(2, trip.routeMapObjects.size());

        // Edit route: the planner takes the last leg by public transport and saves; back on the
        // main screen the new trip overview carries the transit disclaimer.
        overview.editRouteButton.performClick();
        TripPlannerActivity planner = Robolectric.buildActivity(TripPlannerActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        StartWalk.settle();
        ((RecyclerView) planner.findViewById(R.id.planner_recylcer_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waypoint_options_pt).performClick();
        StartWalk.settle();
        shadowOf(planner).clickMenuItem(R.id.trip_planner_save_changes);
        StartWalk.settle();
        main.onActivityResult(7842, Activity.RESULT_OK, null);
        StartWalk.settle();
        TripOverviewFragment transit = find(main.getSupportFragmentManager(), TripOverviewFragment.class);
        assertEquals(TransportMode.PUBLIC_TRANSPORT, ((Route2) ((OverlayTripFragment) main.currentOverlay).trip).segments.get(2).getTransportMode());
        ListAdapter rows = transit.routeList.getAdapter();
        TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, transit.routeList);
        assertTrue(footer.getText().toString(), footer.getText().toString().startsWith("Public transport times are estimates"));

        // With this route active, another place's route button offers a new route, which ends
        // the active one.
        Route2 edited = (Route2) ((OverlayTripFragment) main.currentOverlay).trip;
        main.onBackPressed();
        pick(main, new GeoCoordinate(52.4210, 13.1790));
        find(main.getSupportFragmentManager(), PlaceDetailsFragment.class).setDestinationButton.performClick();
        StartWalk.settle();
        ArrayList<View> newRoute = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(newRoute, "New route", View.FIND_VIEWS_WITH_TEXT);
        newRoute.get(0).performClick();
        StartWalk.settle();
        assertEquals(RouteEntity.RouteStatus.ACTIVE, ((Route2) ((OverlayTripFragment) main.currentOverlay).trip).getStatus());
        assertEquals(RouteEntity.RouteStatus.INACTIVE, edited.getStatus());
    }
}
