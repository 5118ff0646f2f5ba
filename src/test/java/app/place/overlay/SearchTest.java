package app.place.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import accountserver.AccountServer;

import app.inject2.DaggerAppComponent;
import app.place.model.BasePlace;
import app.search.SearchListener;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.search.ErrorCode;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartTest;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.search.TextSuggestionProvider;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.scbedroid.ScbeService;
import com.jaguar.routeplanner.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import syncserver.SyncServer;

/**
 * Text search from the search overlay, its history, and the suggestions provider, behind the
 * licence check after a sign-in (favourites come from the signed-in repository).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AccountServer.stop();
        SyncServer.stop();
    }

    /** Signs in as the start does, behind the licence check, with a car in the sync store. */
    public static void signIn(java.io.File outDir) throws Exception {
        MapEngine.markInitializedForTest();
        AccountServer.start();
        System.setProperty("account.url", AccountServer.getUrl());
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
        StartTest.postAsCar("/participation", "{\"clientId\":\"p1\",\"groupId\":\"g1\",\"userId\":\"user-1001\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
        StartTest.postAsCar("/myCar", "{\"clientId\":\"c1\",\"groupId\":\"g1\",\"name\":\"My car\",\"status\":\"parked\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":13.405}}}");
        StartWalk walk = new StartWalk(outDir);
        walk.hostServices(HAService.class, ScbeService.class);
        walk.walk(SplashScreen.class, 2);
        Activity login = walk.screens.get(1);
        ((EditText) login.findViewById(R.id.username_edit)).setText(AccountServer.USER_EMAIL);
        ((EditText) login.findViewById(R.id.password_edit)).setText(AccountServer.PASSWORD);
        login.findViewById(R.id.login_in_button).performClick();
        for (int i = 0; i < 20 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            StartWalk.settle();
        }
        assertNotNull(shadowOf(login).peekNextStartedActivity());
    }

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
        signIn(folder.getRoot());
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
