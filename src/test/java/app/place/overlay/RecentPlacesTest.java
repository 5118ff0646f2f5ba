package app.place.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import app.destinations.DestinationType;
import app.inject2.DaggerAppComponent;
import app.repository.init.RepositorySyncTest;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.Result;

import com.here.hereautomobilecompanion.SignedIn;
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
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** The recent destinations list: the routes the car drove, as the route sync brings them, most recent first; checked ones leave it. */
@RunWith(RobolectricTestRunner.class)
public class RecentPlacesTest {
    @Rule
    public SignedIn user = new SignedIn();

    static String route(String id, String destination, double longitude, long lastTimeUsed) {
        return "{\"clientId\":\"" + id + "\",\"creatorId\":\"user-1001\",\"name\":\"To " + destination + "\",\"origin\":\"o1\","
                + "\"useFrequency\":1,\"lastTimeUsed\":" + lastTimeUsed + ",\"connections\":[{\"destination\":\"d" + id + "\",\"mode\":\"car\","
                + "\"locationTitle\":\"" + destination + "\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":" + longitude + "}}}]}";
    }

    @Test
    public void listsTheCarsRoutesMostRecentFirstAndDeletesTheCheckedOne() throws Exception {
        user.signIn();
        RepositorySyncTest.postAsCar("/myCarPlace", "{\"clientId\":\"o1\",\"creatorId\":\"user-1001\",\"name\":\"Hackescher Markt\","
                + "\"location\":{\"position\":{\"latitude\":52.5225,\"longitude\":13.4024}}}");
        RepositorySyncTest.postAsCar("/myCarRoute", route("r1", "Alexanderplatz", 13.4132, 1000));
        RepositorySyncTest.postAsCar("/myCarRoute", route("r2", "Brandenburger Tor", 13.3777, 2000));
        MainActivity main = user.openMain();
        main.mapComponentFragment.mapInitFuture.get();
        RouteController routes = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component).createRouteController();
        assertEquals(Result.Status.SUCCESS, RepositorySyncTest.await((Listener<SyncResult> l) -> routes.synchronizeRoutes(false, true, l)).status);

        main.onActivityResult(7841, Activity.RESULT_OK, new Intent().putExtra("DESTINATION_TYPE", DestinationType.RECENT));
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof RecentPlacesFragment
                && DestinationListsTest.names(DestinationListsTest.list((RecentPlacesFragment) main.currentOverlay)).size() == 2);
        RecentPlacesFragment recent = (RecentPlacesFragment) main.currentOverlay;
        assertEquals(List.of("Brandenburger Tor", "Alexanderplatz"), DestinationListsTest.names(DestinationListsTest.list(recent)));

        recent.onOptionsItemSelected(new RoboMenuItem(R.id.edit_favourites_menu_icon));
        PlaceDetailsTest.await(() -> DestinationListsTest.list(recent) != null && DestinationListsTest.list(recent).selectionMode);
        PlaceSearchFragment edit = DestinationListsTest.list(recent);
        ((CheckBox) edit.adapter.getGroupView(0, false, null, edit.listView).findViewById(R.id.search_list_item_select_box)).performClick();
        edit.getView().findViewById(R.id.delete_selected).performClick();
        PlaceDetailsTest.await(() -> recent.items != null && recent.items.size() == 1);
        assertEquals("Alexanderplatz", recent.items.get(0).getSubtitle());
    }
}
