/*
 * Drives the trip planner activity under Robolectric against a sync-server rule that has a car,
 * with a quick route made active before each test. The open helper builds the activity for an
 * intent action and settles it. Small helpers read the stop names from the adapter and the row
 * views from the recycler view. One test adds a waypoint from the map context, edits it and the
 * departure, reorders and swipes stops, then saves and checks both the account's active route and
 * the routes the server reports for the car. The other confirms unchanged and changed route
 * options, discards, and opens the error variant.
 */
package com.here.hereautomobilecompanion.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.guidance.route.model.RouteOptionItem;
import app.guidance.route.model.RouteOptionsDialog;
import app.inject.ComponentImpl;
import app.inject2.DaggerAppComponent;
import app.map.RouteListUtils;
import app.repository.init.RepositorySyncTest;
import app.routing.transit.RouteElement;
import app.sender.model.RouteOptions2;
import app.session.Session;

import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.route.QuickRouteTest;
import com.here.hereautomobilecompanion.controller.route.RouteRulesTest;
import com.here.hereautomobilecompanion.ui.map.MapScreenTest;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.jaguar.routeplanner.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The trip planner screen on the active quick route (user in Berlin, car 1.16 km away, destination Potsdam). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TripPlannerScreenTest {
    /**
     * Set in start and read again after the discard, where its third segment must still allow
     * highways.
     */
    Route2 active;

    @Rule
    public SyncServerRule server = RouteRulesTest.withCar();

    @Before
    public void start() throws Exception {
        active = QuickRouteTest.activeQuickRoute();
    }

    static TripPlannerActivity open(String action) throws Exception {
        // The action string picks the planner's mode; the tests use ACTION_ADD_WAYPOINT,
        // ACTION_DISPLAY_TRIP_PLANNER and ACTION_DISPLAY_TRIP_PLANNER_ERROR.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlannerActivity.class).setAction(action);
        // setup() drives the activity through create, start and resume before settle is called, so
        // callers get a planner past its startup.
        TripPlannerActivity planner = Robolectric.buildActivity(TripPlannerActivity.class, intent).setup().get();
        StartWalk.settle();
        return planner;
    }

    static List<String> stops(TripPlannerActivity planner) {
        List<String> names = new ArrayList<>();
        // Each destination value is cast to PlaceEntity, so a destination of another type throws
        // ClassCastException; names keep adapter order, index 0 being the start.
        for (RouteElement element : planner.adapter.items) names.add(((PlaceEntity) element.getDestination().value).name);
        return names;
    }

    static RecyclerView.ViewHolder row(TripPlannerActivity planner, int position) {
        // Returns null when that adapter position has no bound view holder, and callers then fail
        // on the null.
        return ((RecyclerView) planner.findViewById(R.id.planner_recylcer_view)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Before opening, the map context's route place is set to Wannsee, the place
     * ACTION_ADD_WAYPOINT inserts; the next assertion shows it lands at index 2, before Potsdam.
     */
    @Test
    public void addWalkRescheduleReorderRemoveAndSave() throws Exception {
        ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component).provideMapContextProvider.get().route =
                RouteRulesTest.place("Wannsee", 52.4210, 13.1790);
        // The quick route reaches the sync server, as CreateQuickRouteCallback syncs after activating it.
        RouteRulesTest.get(((ComponentImpl) Session.handler).accountProvider.get().syncRoute(true));
        TripPlannerActivity planner = open("ACTION_ADD_WAYPOINT");
        assertEquals(List.of("Hackescher Markt 2", "My car", "Wannsee", "Potsdam"), stops(planner));
        assertNotGreyed(planner, 2, 3);

        // Tapping a stop offers its transport mode; walking to Wannsee is recalculated.
        row(planner, 2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waypoint_options_walk).performClick();
        StartWalk.settle();
        // Index 2 is still Wannsee here, so its leg is now pedestrian.
        assertEquals(TransportMode.PEDESTRIAN, planner.adapter.items.get(2).getTransportMode());
        assertNotGreyed(planner, 2, 3);

        // A departure two hours ahead is shown; picking the same minute again changes nothing.
        Calendar later = Calendar.getInstance();
        // Two hours leaves a wide margin over the check after saving, which only requires the
        // departure more than 3,500,000 ms (58 min 20 s) ahead.
        later.add(Calendar.HOUR_OF_DAY, 2);
        // The fields come straight from Calendar, so the month is zero-based as Calendar keeps it.
        planner.onDateTimeSet(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH), later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        StartWalk.settle();
        // The pattern needs the "Leave at " prefix and a digit, colon and two digits, so "9:05",
        // "21:05" and a trailing AM or PM all match.
        assertTrue(planner.departureTimeView.getText().toString(), planner.departureTimeView.getText().toString().matches("Leave at .*\\d:\\d\\d.*"));
        Dialog last = ShadowDialog.getLatestDialog();
        planner.onDateTimeSet(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH), later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        // assertSame compares identity: had the repeated minute triggered a recalculation that
        // opened a dialog, the latest dialog would differ.
        assertSame("no recalculation", last, ShadowDialog.getLatestDialog());

        // Dragging Wannsee below Potsdam swaps them; swiping Potsdam away removes it.
        RecyclerView list = planner.findViewById(R.id.planner_recylcer_view);
        RecyclerView.ViewHolder wannsee = row(planner, 2);
        // Holding the row's handle starts the drag.
        wannsee.itemView.findViewById(R.id.list_handle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        StartWalk.settle();
        // Only a touch on the handle should put the controller into drag state before the moves
        // below.
        assertEquals(ItemTouchHelper.ACTION_STATE_DRAG, planner.routeSwitchController.actionState);
        // onMove, onMoved and clearView are called by hand in the order an ItemTouchHelper drag
        // calls them, ending the drag from position 2 to 3.
        planner.routeSwitchController.onMove(list, wannsee, row(planner, 3));
        planner.routeSwitchController.onMoved(list, wannsee, 2, row(planner, 3), 3, 0, 0);
        planner.routeSwitchController.clearView(list, wannsee);
        StartWalk.settle();
        assertEquals(List.of("Hackescher Markt 2", "My car", "Potsdam", "Wannsee"), stops(planner));
        assertNotGreyed(planner, 2, 3);
        // Swiping must not be locked, or onSwiped below would not remove the row.
        assertFalse(planner.routeSwitchController.swipeLocked);
        // After the swap, position 2 holds Potsdam, so the left swipe removes Potsdam.
        planner.routeSwitchController.onSwiped(row(planner, 2), ItemTouchHelper.LEFT);
        StartWalk.settle();
        assertEquals(List.of("Hackescher Markt 2", "My car", "Wannsee"), stops(planner));

        // Save: the edited route becomes the active one and the planner closes.
        shadowOf(planner).clickMenuItem(R.id.trip_planner_save_changes);
        StartWalk.settle();
        assertTrue(planner.isFinishing());
        // Reads the route the account now treats as active, which must be the edited one.
        Route2 saved = (Route2) RouteRulesTest.get(((ComponentImpl) Session.handler).accountProvider.get().getRouteFuture());
        // Index 2 matches Wannsee's place in the stop list after the edits.
        assertEquals("Wannsee", saved.segments.get(2).destination.value.name);
        assertEquals(TransportMode.PEDESTRIAN, saved.segments.get(2).getTransportMode());
        assertTrue(saved.entity.departureTime > System.currentTimeMillis() + 3_500_000L);
        // The sync server holds the edited route as the one active route, its destination still ahead.
        List<JSONObject> activeOnServer = activeRoutesOnServer();
        // The list itself is the failure message, so a failure shows every active route found.
        assertEquals(activeOnServer.toString(), 1, activeOnServer.size());
        JSONArray legs = activeOnServer.get(0).getJSONArray("connections");
        // The last connection is the route's destination and must still have status active.
        assertEquals("Wannsee", legs.getJSONObject(legs.length() - 1).getString("locationTitle"));
        assertEquals("active", legs.getJSONObject(legs.length() - 1).getString("connectionStatus"));
    }

    static void assertNotGreyed(TripPlannerActivity planner, int... positions) {
        // A delta of 0 demands alpha exactly 1f, so any greyed row fails; the stop name is the
        // failure message.
        for (int position : positions) assertEquals(stops(planner).get(position), 1f, row(planner, position).itemView.getAlpha(), 0f);
    }

    static List<JSONObject> activeRoutesOnServer() throws Exception {
        // Fetches the car's routes from the sync server; the routes sit under "data".
        JSONArray routes = new JSONObject(RepositorySyncTest.getAsCar("/myCarRoute")).getJSONArray("data");
        List<JSONObject> active = new ArrayList<>();
        // getString throws JSONException when a route has no routeStatus, failing the test.
        for (int i = 0; i < routes.length(); i++) if ("active".equals(routes.getJSONObject(i).getString("routeStatus"))) active.add(routes.getJSONObject(i));
        return active;
    }

    @Test
    public void routeOptionsDiscardAndErrorDialog() throws Exception {
        TripPlannerActivity planner = open("ACTION_DISPLAY_TRIP_PLANNER");
        // Without the add action, only the three stops of the quick route are listed.
        assertEquals(List.of("Hackescher Markt 2", "My car", "Potsdam"), stops(planner));

        // Confirming unchanged options plans nothing again.
        planner.findViewById(R.id.planner_route_preferences).performClick();
        StartWalk.settle();
        // The dialog fragment is found by the tag of its simple class name.
        RouteOptionsDialog options = (RouteOptionsDialog) planner.getSupportFragmentManager().findFragmentByTag(RouteOptionsDialog.class.getSimpleName());
        Dialog shown = ShadowDialog.getLatestDialog();
        options.getDialog().findViewById(R.id.positive_button).performClick();
        StartWalk.settle();
        // No new dialog appeared, so confirming unchanged options started no planning.
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Avoiding motorways is a change: the car legs are planned again without them.
        planner.findViewById(R.id.planner_route_preferences).performClick();
        StartWalk.settle();
        options = (RouteOptionsDialog) planner.getSupportFragmentManager().findFragmentByTag(RouteOptionsDialog.class.getSimpleName());
        ListView rows = options.getDialog().findViewById(R.id.route_options_list);
        List<RouteOptionItem> items = options.carAdapter.items;
        // getView with a null convertView builds a fresh row bound to item i; clicking its
        // checkbox toggles only the motorways option.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == RouteOptions2.RouteOption.MOTORWAYS) {
                options.carAdapter.getView(i, null, rows).findViewById(R.id.route_options_checkbox).performClick();
            }
        }
        options.getDialog().findViewById(R.id.positive_button).performClick();
        StartWalk.settle();
        // toOptionsByMode groups the maneuvers' options by transport mode; the car options must
        // now forbid highways.
        assertFalse(RouteListUtils.toOptionsByMode(planner.presenter.model.tripState.maneuvers).get(TransportMode.CAR).areHighwaysAllowed());

        // Discard leaves the planner, drops the edit and keeps the active route's options.
        planner.findViewById(R.id.planner_discard_changes).performClick();
        assertTrue(planner.isFinishing());
        // Discarding clears the editor's route.
        assertNull(planner.presenter.model.editor.route);
        assertTrue(active.segments.get(2).options.areHighwaysAllowed());

        // Opened for a failed route, the planner tells so.
        open("ACTION_DISPLAY_TRIP_PLANNER_ERROR");
        // Opening the error variant must show a dialog carrying this text.
        List<String> texts = MapScreenTest.dialogTexts();
        assertTrue(texts.toString(), texts.contains("No route could be found."));
    }
}
