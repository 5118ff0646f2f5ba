/*
 * Builds three BasePlace objects with titles and positions and sorts one list in place with
 * PlaceSearchFragment.sortList: by name ascending, by name descending, and nearest first. The
 * title order is checked after each sort. place and titles are public static helpers.
 */
package com.here.hereautomobilecompanion.ui.place;

import static org.junit.Assert.assertEquals;

import app.place.model.BasePlace;

import com.here.android.mpa.common.GeoCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The results list's sort orders: by name either way (case ignored) and nearest to the user. */
@RunWith(RobolectricTestRunner.class)
public class ResultSortTest {

    public static BasePlace place(String title, double lat, double lng) {
        BasePlace place = new BasePlace();
        place.title = title;
        place.position = new GeoCoordinate(lat, lng);
        return place;
    }

    public static List<String> titles(List<BasePlace> places) {
        List<String> titles = new ArrayList<>();
        for (BasePlace place : places) titles.add(place.title);
        return titles;
    }

    @Test
    public void sortsByNameAndByDistance() {
        // A fragment made with new and never attached is enough, since it is only passed to
        // sortList.
        PlaceSearchFragment list = new PlaceSearchFragment();
        BasePlace museum = place("pergamonmuseum", 52.5212, 13.3969);
        BasePlace station = place("Berlin Hauptbahnhof", 52.5251, 13.3694);
        BasePlace alexa = place("Alexa Einkaufszentrum", 52.5196, 13.4150);
        // A copy in an ArrayList, because sortList reorders the list in place and Arrays.asList
        // alone could not be restructured.
        List<BasePlace> items = new ArrayList<>(Arrays.asList(museum, station, alexa));

        PlaceSearchFragment.sortList(list, PlaceSearchFragment.SortOrder.Name, items);
        assertEquals(Arrays.asList("Alexa Einkaufszentrum", "Berlin Hauptbahnhof", "pergamonmuseum"), titles(items));
        PlaceSearchFragment.sortList(list, PlaceSearchFragment.SortOrder.NameDesc, items);
        assertEquals(Arrays.asList("pergamonmuseum", "Berlin Hauptbahnhof", "Alexa Einkaufszentrum"), titles(items));

        // Nearest first, from the user's position (at Alexanderplatz).
        GeoCoordinate user = new GeoCoordinate(52.5219, 13.4132);
        // Every place gets the user's position before the nearest sort; the list still holds the
        // descending-name order at this point.
        for (BasePlace place : items) place.setCoordinate(user);
        PlaceSearchFragment.sortList(list, PlaceSearchFragment.SortOrder.Nearest, items);
        // Rough distances from the user's point: Alexa about 0.3 km, the museum about 1.1 km, the
        // station about 3.0 km, which gives this order.
        assertEquals(Arrays.asList("Alexa Einkaufszentrum", "pergamonmuseum", "Berlin Hauptbahnhof"), titles(items));
    }
}
