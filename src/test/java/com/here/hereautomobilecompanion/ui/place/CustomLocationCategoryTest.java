/*
 * Follows the search screen's first category through to the custom-location overlay. It signs in,
 * centres and zooms the main map, builds SearchActivity, lays out its category list by hand and
 * clicks the first row, then hands the finishing screen's result intent to
 * MainActivity.onActivityResult. It polls with PlaceDetailsTest.await for the overlay and for its
 * SearchController's results, and checks the single place found. Finally it calls searchCle with
 * no area while a listener records each callback in order.
 */
package com.here.hereautomobilecompanion.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.search.PlaceCategory;
import app.search.SearchListener;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom-location category (feature_show_cle_search on): the search screen's first category
 * opens the custom-location overlay, which lists the layer's places in the map's area; a search
 * without an area fails to the listeners instead of hanging.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomLocationCategoryTest {
    /**
     * Supplies the signIn and openMain steps used below.
     */
    @Rule
    public SignedIn user = new SignedIn();

    @Test
    public void firstCategoryListsTheCustomLocationsInTheArea() throws Exception {
        user.signIn();
        MainActivity main = user.openMain();
        // Blocks until the map is initialised, because the map is read right after.
        main.mapComponentFragment.mapInitFuture.get();
        // The map shows western Berlin.
        com.here.android.mpa.mapping.Map map = main.mapComponentFragment.mapFragment.getMap();
        map.setCenter(new GeoCoordinate(52.515, 13.32), com.here.android.mpa.mapping.Map.Animation.NONE);
        // This centre and zoom set the area the search covers; the layer's other place lies
        // outside it.
        map.setZoomLevel(11);

        // The search screen's categories: the first row is the custom-location layer.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        search.showMessage(2, null);
        StartWalk.settle();
        androidx.recyclerview.widget.RecyclerView list = search.searchFragment.recyclerView;
        // A detached RecyclerView has no view holders until it is measured and laid out, and
        // without this findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_item_view).performClick();
        // The click finishes the search screen with a result, which is read from its shadow next.
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();

        // The result is passed in by hand because the two activities were built separately.
        main.onActivityResult(7743, Activity.RESULT_OK, result);
        // This await does not assert on timeout, so a missing overlay shows up as a failure in the
        // lines after it.
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof OverlayCLEFragment);
        SearchController controller = ((OverlayCLEFragment) main.currentOverlay).searchProvider;
        PlaceDetailsTest.await(() -> controller.displayedPlaces != null && !controller.displayedPlaces.isEmpty());
        assertEquals(SearchController.SearchMode.CLE, controller.mode);
        // London's retailer is on the same layer, outside the area.
        BasePlace found = controller.displayedPlaces.get(0);
        // Exactly one place shows that the layer's places are filtered to the map's area.
        assertEquals(1, controller.displayedPlaces.size());
        assertEquals("Car Retailer Kaiserdamm", found.title);
        assertEquals(PlaceLinkBase.Type2.CLE, found.kind);

        // Without an area the search fails to the listeners and goes idle.
        List<Object> heard = new ArrayList<>();
        // The listener appends in call order, so positions in heard give the order of the
        // callbacks.
        controller.listeners.add(new SearchListener() {
            @Override
            public void onResults(List<? extends BasePlace> places, ErrorCode error) {
                heard.add(places);
                heard.add(error);
            }

            @Override
            public void onStateChanged(SearchState state) {
                heard.add(state);
            }
        });
        controller.searchCle(PlaceCategory.HERE, null, null, false);
        // Expected sequence: Searching, then onResults with null places (index 1) and
        // ErrorCode.UNKNOWN (index 2), then Idle.
        assertEquals(List.of(SearchListener.SearchState.Searching), heard.subList(0, 1));
        assertNull(heard.get(1));
        assertEquals(List.of(ErrorCode.UNKNOWN, SearchListener.SearchState.Idle), heard.subList(2, 4));
    }
}
