/*
 * Seeds three places sent by the car and three favourites, then opens each list through the same
 * activity result the destinations screen delivers. list and names read the rows of the first page
 * of a places overlay, and RecentPlacesTest reuses them. The test checks the sort label and order,
 * switches to edit mode, checks rows, deletes them, and confirms the deletion both on screen and
 * in the destination controller.
 */
package app.place.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import app.controller.AddFavoriteFunction;
import app.destinations.DestinationType;
import app.inject2.DaggerAppComponent;
import app.place.model.BasePlace;
import app.repository.init.RepositorySyncTest;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsTest;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.DestinationHomeFavouritesTest;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites and shared-places lists opened from the destinations screen: sorted, and in edit
 * mode the checked places are deleted together.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationListsTest {
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * Returns null while the overlay has no pager adapter yet, or while page 0 is not a
     * PlaceSearchFragment, so callers can poll with it.
     */
    public static PlaceSearchFragment list(OverlayPlacesBaseFragment favourites) {
        Object page = favourites.getPagerAdapter() == null ? null : favourites.getPagerAdapter().getFragmentAt(0);
        return page instanceof PlaceSearchFragment ? (PlaceSearchFragment) page : null;
    }

    /**
     * Returns an empty list for a missing page or adapter. Each row's subtitle is the place name
     * compared in the assertions.
     */
    public static List<String> names(PlaceSearchFragment list) {
        List<String> names = new ArrayList<>();
        if (list != null && list.adapter != null) {
            for (SearchListAdapter.ListRow row : list.adapter.rows) names.add(row.place.getSubtitle());
        }
        return names;
    }

    @Test
    public void favouritesAndSharedPlacesSortAndDeleteTheCheckedPlaces() throws Exception {
        user.signIn();
        // The three posted places, "Sent 0" to "Sent 2", are the car's shared places listed at the
        // end.
        for (int i = 0; i < 3; i++) {
            RepositorySyncTest.postAsCar("/myCarPlace", "{\"clientId\":\"s" + i + "\",\"placeId\":\"s" + i + "\",\"name\":\"Sent " + i
                    + "\",\"creatorId\":\"user-1001\",\"senders\":[{\"senderName\":\"car\"}],"
                    + "\"location\":{\"position\":{\"latitude\":52.5" + i + ",\"longitude\":13.4}}}");
        }
        // The destination controller comes straight from the app's Dagger component, so the test
        // can sync and add places before any screen opens.
        DestinationController destinations = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component)
                .provideDestinationControllerProvider.get();
        // The places are synced from the server once the places provider is ready, so the car's
        // posts are loaded before the favourites are added.
        ListenableFuture<?> synced = Futures.transformAsync(destinations.placesFuture,
                provider -> provider.placesModule.syncPlaces(true), MoreExecutors.directExecutor());
        PlaceDetailsTest.await(synced::isDone);
        // Favourites are added one at a time; each future is awaited, and get rethrows any
        // failure.
        for (String name : new String[] {"Cafe", "Bakery", "Museum"}) {
            ListenableFuture<?> added = Futures.transformAsync(destinations.placesFuture, new AddFavoriteFunction(destinations,
                    DestinationHomeFavouritesTest.place(name)), MoreExecutors.directExecutor());
            PlaceDetailsTest.await(added::isDone);
            added.get();
        }
        MainActivity main = user.openMain();
        main.mapComponentFragment.mapInitFuture.get();

        Intent picked = new Intent().putExtra("DESTINATION_TYPE", DestinationType.FAVORITES);
        // Request code 7841 with a DESTINATION_TYPE extra is the result the destinations screen
        // sends back, and it opens the matching list overlay.
        main.onActivityResult(7841, Activity.RESULT_OK, picked);
        // The wait covers both the overlay switch and the three rows arriving.
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof FavoritesFragment && names(list((FavoritesFragment) main.currentOverlay)).size() == 3);
        FavoritesFragment favourites = (FavoritesFragment) main.currentOverlay;
        // Most used first (all alike: as added), then by name.
        assertEquals("Most used", list(favourites).sortLabel.getText().toString());
        assertEquals(List.of("Cafe", "Bakery", "Museum"), names(list(favourites)));
        // Checking the name button re-sorts the list; the wait ends once Bakery is first.
        list(favourites).sortGroup.check(R.id.search_list_sort_name);
        PlaceDetailsTest.await(() -> names(list(favourites)).get(0).equals("Bakery"));
        assertEquals(List.of("Bakery", "Cafe", "Museum"), names(list(favourites)));

        // Edit: check two places and delete them together.
        favourites.onOptionsItemSelected(new RoboMenuItem(R.id.edit_favourites_menu_icon));
        // Edit mode rebuilds the page, so list is called again, and the wait also requires all
        // three rows back.
        PlaceDetailsTest.await(() -> list(favourites) != null && list(favourites).selectionMode && names(list(favourites)).size() == 3);
        PlaceSearchFragment edit = list(favourites);
        // In name order, rows 0 and 2 are Bakery and Museum, which leaves Cafe.
        for (int row : new int[] {0, 2}) {
            ((CheckBox) edit.adapter.getGroupView(row, false, null, edit.listView).findViewById(R.id.search_list_item_select_box)).performClick();
        }
        edit.getView().findViewById(R.id.delete_selected).performClick();
        // The one place left is shown on its own.
        PlaceDetailsTest.await(() -> favourites.items != null && favourites.items.size() == 1);
        assertEquals("Cafe", favourites.items.get(0).getSubtitle());
        // The controller also holds a single favourite, so the delete reached the stored places
        // and not only the screen.
        assertEquals(1, destinations.getFavoritePlaces().get().size());

        // Places the car sent: most recently shared first; in edit mode the checked one is deleted.
        main.onActivityResult(7841, Activity.RESULT_OK, new Intent().putExtra("DESTINATION_TYPE", DestinationType.SHARED));
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof SharedPlacesFragment && names(list((SharedPlacesFragment) main.currentOverlay)).size() == 3);
        SharedPlacesFragment shared = (SharedPlacesFragment) main.currentOverlay;
        // The label shows the list is sorted by sharing time, so row 0 is the most recently shared
        // place.
        assertEquals("Most recently shared", list(shared).sortLabel.getText().toString());
        shared.onOptionsItemSelected(new RoboMenuItem(R.id.edit_favourites_menu_icon));
        PlaceDetailsTest.await(() -> list(shared) != null && list(shared).selectionMode && names(list(shared)).size() == 3);
        edit = list(shared);
        // The first row's name is captured before the delete, because the test only fixes the
        // order and not which place comes first.
        String deleted = names(edit).get(0);
        ((CheckBox) edit.adapter.getGroupView(0, false, null, edit.listView).findViewById(R.id.search_list_item_select_box)).performClick();
        edit.getView().findViewById(R.id.delete_selected).performClick();
        PlaceDetailsTest.await(() -> shared.items != null && shared.items.size() == 2);
        List<String> left = new ArrayList<>();
        // The shared places left are read back from the controller, where the deleted name must be
        // absent.
        for (Object place : destinations.getSharedPlaces().get()) left.add(((BasePlace) place).getSubtitle());
        assertEquals(2, left.size());
        assertFalse(left.contains(deleted));
    }
}
