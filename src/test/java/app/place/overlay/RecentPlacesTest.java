/*
 * Seeds an origin place and two routes written as the car writes them, syncs the routes, and opens
 * the recent list through the destinations result. The test checks that the later route is listed
 * first, deletes it in edit mode, and checks the rows and the drawn window. drawn renders the
 * window frame by frame, so the sliding panel is laid out before each report and the text check.
 */
package app.place.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.CheckBox;

import app.destinations.DestinationType;
import app.inject2.DaggerAppComponent;
import app.repository.init.RepositorySyncTest;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.Result;

import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsTest;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The recent destinations list: the routes the car drove, as the route sync brings them, most recent first; checked ones leave it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentPlacesTest {
    @Rule
    public SignedIn user = new SignedIn();

    /** A route as the car writes it; its connection names the destination's place id, as every route the app writes does. */
    static String route(String id, String destination, double longitude, long lastTimeUsed) {
        // The origin "o1" is the place posted first in the test. The destination place id is
        // "auto-loc-" plus the route id, and lastTimeUsed sets the recency order.
        return "{\"clientId\":\"" + id + "\",\"creatorId\":\"user-1001\",\"name\":\"To " + destination + "\",\"origin\":\"o1\","
                + "\"useFrequency\":1,\"lastTimeUsed\":" + lastTimeUsed + ",\"connections\":[{\"destination\":\"d" + id + "\",\"mode\":\"car\",\"placeId\":\"auto-loc-" + id + "\","
                + "\"locationTitle\":\"" + destination + "\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":" + longitude + "}}}]}";
    }

    /** Draws the window frame by frame for a few seconds, as the panel slides, then reports it. */
    static void drawn(StartWalk walk, Activity screen) throws Exception {
        // The 480 by 800 canvas is drawn 30 times with the looper advanced 100 ms each time, which
        // is 3 s of panel movement.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            screen.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        walk.report(screen);
    }

    @Test
    public void listsTheCarsRoutesMostRecentFirstAndDeletesTheCheckedOne() throws Exception {
        user.signIn();
        // This place is the origin that both routes name.
        RepositorySyncTest.postAsCar("/myCarPlace", "{\"clientId\":\"o1\",\"creatorId\":\"user-1001\",\"name\":\"Hackescher Markt\","
                + "\"location\":{\"position\":{\"latitude\":52.5225,\"longitude\":13.4024}}}");
        // Alexanderplatz has lastTimeUsed 1000 and Brandenburger Tor 2000, so Brandenburger Tor is
        // expected first.
        RepositorySyncTest.postAsCar("/myCarRoute", route("r1", "Alexanderplatz", 13.4132, 1000));
        RepositorySyncTest.postAsCar("/myCarRoute", route("r2", "Brandenburger Tor", 13.3777, 2000));
        MainActivity main = user.openMain();
        main.mapComponentFragment.mapInitFuture.get();
        RouteController routes = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component).createRouteController();
        // A route controller from the component pulls the routes before the list opens, and the
        // sync must report SUCCESS.
        assertEquals(Result.Status.SUCCESS, RepositorySyncTest.await((Listener<SyncResult> l) -> routes.synchronizeRoutes(false, true, l)).status);

        // The recent type opens RecentPlacesFragment. The wait ends once both routes are listed.
        main.onActivityResult(7841, Activity.RESULT_OK, new Intent().putExtra("DESTINATION_TYPE", DestinationType.RECENT));
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof RecentPlacesFragment
                && DestinationListsTest.names(DestinationListsTest.list((RecentPlacesFragment) main.currentOverlay)).size() == 2);
        RecentPlacesFragment recent = (RecentPlacesFragment) main.currentOverlay;
        assertEquals(List.of("Brandenburger Tor", "Alexanderplatz"), DestinationListsTest.names(DestinationListsTest.list(recent)));

        recent.onOptionsItemSelected(new RoboMenuItem(R.id.edit_favourites_menu_icon));
        PlaceDetailsTest.await(() -> DestinationListsTest.list(recent) != null && DestinationListsTest.list(recent).selectionMode);
        PlaceSearchFragment edit = DestinationListsTest.list(recent);
        StartWalk walk = new StartWalk(user.getRoot());
        // The window is drawn in edit mode before the delete, so the panel has finished sliding
        // when the checkbox is clicked.
        drawn(walk, main);
        ((CheckBox) edit.adapter.getGroupView(0, false, null, edit.listView).findViewById(R.id.search_list_item_select_box)).performClick();
        edit.getView().findViewById(R.id.delete_selected).performClick();
        PlaceDetailsTest.await(() -> recent.items != null && recent.items.size() == 1);
        // Deleting row 0, Brandenburger Tor, leaves Alexanderplatz as the only item.
        assertEquals("Alexanderplatz", recent.items.get(0).getSubtitle());
        // Out of edit mode, the window is laid out and drawn with the list that is left.
        drawn(walk, main);
        List<String> texts = new ArrayList<>();
        // The texts come from the whole window, so the deleted name must be gone from every view,
        // not only from the list.
        StartWalk.collectTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Alexanderplatz") && !texts.contains("Brandenburger Tor"));
    }
}
