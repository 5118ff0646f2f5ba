package app.place.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.inject2.DaggerAppComponent;
import app.place.model.BasePlace;
import app.search.SearchListener;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.search.TextSuggestionProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Text search from the search overlay, its history, and the suggestions provider, behind the
 * licence check after a sign-in (favourites come from the signed-in repository).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public SignedIn user = new SignedIn();

    /** The suggestions provider queried as Android does, from a binder thread, while the main looper runs. */
    public static List<String> suggestions(TextSuggestionProvider provider, String text) throws Exception {
        CompletableFuture<List<String>> rows = CompletableFuture.supplyAsync(() -> {
            Cursor cursor = provider.query(Uri.parse("content://com.jaguar.routeplanner.TextSuggestionProvider/"
                    + SearchManager.SUGGEST_URI_PATH_QUERY), null, null, new String[] {text}, null);
            List<String> texts = new ArrayList<>();
            while (cursor.moveToNext()) texts.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            cursor.close();
            return texts;
        });
        for (int i = 0; i < 200 && !rows.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return rows.getNow(null);
    }

    @Test
    public void textSearchSuggestionsAndHistory() throws Exception {
        user.signIn();
        SearchController controller = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component)
                .provideSearchControllerProvider.get();
        TextSuggestionProvider provider = Robolectric.setupContentProvider(TextSuggestionProvider.class);
        // With no position yet, suggestions are refused and the provider answers with no rows.
        assertEquals(List.of(), suggestions(provider, "coffee"));
        controller.lastCoordinate = new GeoCoordinate(52.52, 13.405);
        List<List<? extends BasePlace>> results = new ArrayList<>();
        controller.listeners.add(new SearchListener() {
            @Override
            public void onResults(List<? extends BasePlace> places, ErrorCode error) {
                results.add(places);
            }

            @Override
            public void onStateChanged(SearchState state) {
            }
        });

        // Twelve searches from the search overlay: each is run and saved to the history.
        String[] queries = {"hauptbahnhof", "q2", "q3", "q4", "q5", "q6", "q7", "q8", "q9", "q10", "q11", "museum"};
        for (String query : queries) {
            SearchFragment2 overlay = new SearchFragment2();
            Bundle arguments = new Bundle();
            arguments.putParcelable("EXTRA_SEARCH_RESULT", new SearchItem(query));
            overlay.setArguments(arguments);
            overlay.searchProvider = controller;
            overlay.mapReadyFuture.set(null);
            overlay.loadInitialPlaces();
            for (int i = 0; i < 400 && results.size() < 1; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            if (query.equals("hauptbahnhof")) {
                assertEquals("Berlin Hauptbahnhof", results.get(0).get(0).title);
            }
            results.clear();
            Thread.sleep(5);
        }

        assertTrue(suggestions(provider, "coffee").contains("Soho Coffee House"));
        // An empty query lists the history: the ten newest, newest first.
        List<String> history = suggestions(provider, "");
        assertEquals(10, history.size());
        assertEquals("museum", history.get(0));
        assertEquals("q3", history.get(9));
    }
}
