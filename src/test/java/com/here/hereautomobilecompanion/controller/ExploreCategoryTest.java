/*
 * Checks a category explore against the area the map shows. The controller comes from the
 * application's Dagger component, with its last coordinate and bounding box set by hand. A
 * listener records result titles and state changes, and only the petrol station inside the box may
 * come back. The looper is driven until results arrive; then the mode, the titles and the
 * Searching-then-Idle order of states are asserted.
 */
package com.here.hereautomobilecompanion.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.inject2.DaggerAppComponent;
import app.place.model.BasePlace;
import app.search.SearchListener;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.application.CompanionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Category explore: the places of that category within the map's area, as the explore overlay asks. */
@RunWith(RobolectricTestRunner.class)
public class ExploreCategoryTest {

    @Test
    public void exploreListsTheCategorysPlacesInTheArea() {
        // Marks the map engine as initialised before the controller is obtained and the search
        // starts.
        MapEngine.markInitializedForTest();
        SearchController controller = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component)
                .provideSearchControllerProvider.get();
        // The map shows Berlin.
        controller.lastCoordinate = new GeoCoordinate(52.52, 13.405);
        // The top-left corner 52.6/13.2 and the bottom-right corner 52.4/13.6 frame roughly 22 km
        // from north to south around the coordinate set above.
        controller.lastBoundingBox = new GeoBoundingBox(new GeoCoordinate(52.6, 13.2), new GeoCoordinate(52.4, 13.6));
        List<String> titles = new ArrayList<>();
        List<SearchListener.SearchState> states = new ArrayList<>();
        controller.listeners.add(new SearchListener() {
            @Override
            public void onResults(List<? extends BasePlace> places, ErrorCode error) {
                for (BasePlace place : places) titles.add(place.title);
            }

            @Override
            public void onStateChanged(SearchState state) {
                states.add(state);
            }
        });

        controller.exploreCategory(new CategoryFilter().add("petrol-station"));
        // Runs up to 100 rounds of 50 ms looper time, 5 s in all, with no real sleep; the loop
        // stops at the first recorded title.
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(SearchController.SearchMode.Explore, controller.mode);
        // London's petrol station lies outside the area.
        assertEquals(List.of("Tankstelle Invalidenstraße"), titles);
        assertEquals(List.of(SearchListener.SearchState.Searching, SearchListener.SearchState.Idle), states);
    }
}
