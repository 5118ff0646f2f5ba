package com.here.hereautomobilecompanion.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import app.controller.AddFavoriteFunction;
import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.inject2.DaggerAppComponent;
import app.net.callback.TextQuery;
import app.place.model.BasePlace;
import app.place.overlay.CategoryAdapter;
import app.place.overlay.ExploreOverlayFragment;
import app.place.overlay.SearchFragment2;
import app.search2.SearchAdapter;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.showcase.ShowcasePreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.DestinationHomeFavouritesTest;
import com.here.hereautomobilecompanion.search.plugin.FavoritesPlugin;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsTest;
import com.here.hereautomobilecompanion.widget.CCSearchView;
import com.jaguar.routeplanner.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's search screen: the keyboard's search action, favourites among the suggestions
 * and the category shortcuts, each followed back to the main screen's overlay and its markers; the
 * place showcase.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    @Rule
    public SignedIn user = new SignedIn();

    public MainActivity main;

    /** A click on the main screen's search field opens the search screen. */
    public SearchActivity openSearch() {
        main.searchView.performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Returns the search screen's result to the main screen and waits for the overlay's places. */
    public List<String> returnToMain(SearchActivity search, Class<?> overlay, String first) throws Exception {
        assertTrue(search.isFinishing());
        main.onActivityResult(7743, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        List<String> titles = new ArrayList<>();
        PlaceDetailsTest.await(() -> {
            titles.clear();
            if (overlay.isInstance(main.currentOverlay) && ((OverlayPlacesBaseFragment) main.currentOverlay).searchProvider.displayedPlaces != null) {
                for (BasePlace place : ((OverlayPlacesBaseFragment) main.currentOverlay).searchProvider.displayedPlaces) titles.add(place.title);
            }
            return titles.contains(first);
        });
        return titles;
    }

    public static RecyclerView list(SearchActivity search) {
        RecyclerView list = search.searchFragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void keyboardSearchFavouriteSuggestionsAndCategoryShortcuts() throws Exception {
        user.signIn();
        main = user.openMain();
        main.mapComponentFragment.mapInitFuture.get();
        // The map shows Berlin.
        com.here.android.mpa.mapping.Map map = main.mapComponentFragment.mapFragment.getMap();
        map.setCenter(new GeoCoordinate(52.52, 13.405), com.here.android.mpa.mapping.Map.Animation.NONE);
        map.setZoomLevel(12);

        // Category shortcuts: "More" lists all categories; the petrol station shortcut explores its places.
        SearchActivity search = openSearch();
        list(search).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_header_category_more).performClick();
        assertTrue(list(search).getAdapter() instanceof CategoryAdapter);
        search.onBackPressed();
        list(search).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_header_category_one).performClick();
        // London's petrol station lies outside the map's area.
        assertEquals(List.of("Tankstelle Invalidenstraße"), returnToMain(search, ExploreOverlayFragment.class, "Tankstelle Invalidenstraße"));

        // Keyboard search: the keyboard sends the field's own action; the results overlay opens.
        search = openSearch();
        search.searchView.setText("berlin");
        search.searchView.onEditorAction(search.searchView.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        List<String> found = returnToMain(search, SearchFragment2.class, "Berlin Hauptbahnhof");
        assertTrue(found.toString(), found.size() > 1);
        // Each result is a marker on the map.
        OverlayPlacesBaseFragment results = (OverlayPlacesBaseFragment) main.currentOverlay;
        assertEquals(results.items.size(), results.mapObjects.size());
        assertTrue(map.getMapObjects().containsAll(results.mapObjects));
        // A tap on another result's marker turns to its page, and the place showcase shows once;
        // its close button ends it for good.
        results.mapController.onMapObjectsSelected(List.of(results.mapObjects.get(1)));
        PlaceDetailsTest.await(() -> main.findViewById(R.id.showcase_overlay) != null);
        main.findViewById(R.id.showcase_close_button).performClick();
        assertEquals(null, main.findViewById(R.id.showcase_overlay));
        PlaceDetailsTest.await(() -> !ShowcasePreferences.getInstance().placeShowcaseEnabled.getValue());
        assertFalse(ShowcasePreferences.getInstance().placeShowcaseEnabled.getValue());

        // A favourite whose name holds the typed text is among the suggestions.
        DestinationController destinations = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component)
                .provideDestinationControllerProvider.get();
        ListenableFuture<?> added = Futures.transformAsync(destinations.placesFuture, new AddFavoriteFunction(destinations,
                DestinationHomeFavouritesTest.place("Mein Lieblingscafe")), MoreExecutors.directExecutor());
        PlaceDetailsTest.await(added::isDone);
        added.get();
        search = openSearch();
        search.searchView.setText("Lieblings");
        SearchAdapter adapter = (SearchAdapter) list(search).getAdapter();
        PlaceDetailsTest.await(() -> adapter.suggestions.contains("Mein Lieblingscafe"));
        assertTrue(adapter.suggestions.contains("Mein Lieblingscafe"));
    }

    @Test
    public void matchingFavouriteWithoutLocationComesLast() {
        FavoritesPlugin plugin = new FavoritesPlugin();
        plugin.origin = new TextQuery(new GeoCoordinate(52.52, 13.405), null, "Lieblings");
        PlaceEntity cafe = new PlaceEntity(), bar = new PlaceEntity();
        cafe.name = "Lieblingscafe";
        cafe.location = new Location2(new GeoCoordinate(52.5, 13.4));
        bar.name = "Lieblingsbar";
        assertEquals(List.of("Lieblingscafe", "Lieblingsbar"), FavoritesPlugin.filterSortAndMap(plugin,
                List.of(PlaceFactory.createPlace(bar), PlaceFactory.createPlace(cafe)), Place2::getId));
    }

    /** Right to left, the clear icon sits at the left: a tap on the text keeps it, a tap on the icon clears it. */
    @Test
    public void rightToLeftTapOnTheTextKeepsIt() {
        RuntimeEnvironment.setQualifiers("+ldrtl");
        CCSearchView field = new CCSearchView(RuntimeEnvironment.getApplication());
        field.setText("berlin");
        field.layout(0, 0, 600, 60);
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 30, 0));
        assertEquals("berlin", field.getText().toString());
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 30, 0));
        assertEquals("", field.getText().toString());
    }
}
