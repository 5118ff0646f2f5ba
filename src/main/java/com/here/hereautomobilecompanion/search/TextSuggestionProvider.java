/*
 * Serves search-suggestion rows to the platform search framework through a content provider that
 * only answers reads on its suggestion URI. query takes the typed text from selectionArgs[0]. Null
 * or empty text yields the saved search history. Other text asks the SearchController for
 * suggestions and blocks on a future handed to the listener. Both paths fill a MatrixCursor with
 * an id, display-text and intent-data column, and each string is used as both text and data. The
 * controller is looked up from the application component on the first query, not in onCreate.
 */
package com.here.hereautomobilecompanion.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.SearchController;

import app.inject2.DaggerAppComponent;
import app.search.SearchResultListener;

import dagger.Module;
import dagger.Provides;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

/**
 * Provides search suggestions, or the search history when the query is empty.
 */
@Module
public class TextSuggestionProvider extends ContentProvider {

    private static final String TAG = TextSuggestionProvider.class.getSimpleName();

    /**
     * Each call builds a new instance, and its controller is still filled lazily by the first
     * query.
     */
    @Provides
    public static TextSuggestionProvider createInstance() {
        return new TextSuggestionProvider();
    }

    private static final Uri CONTENT_URI =
            Uri.parse("content://com.jaguar.routeplanner.TextSuggestionProvider");

    // UriMatcher
    private static final int SEARCH_BY_TEXT = 0;

    public static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // Both the bare suggestion path and the path with one trailing segment map to
        // SEARCH_BY_TEXT, so either form passes the checks in getType and query.
        URI_MATCHER.addURI("com.jaguar.routeplanner.TextSuggestionProvider",
                SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_BY_TEXT);
        URI_MATCHER.addURI("com.jaguar.routeplanner.TextSuggestionProvider",
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_BY_TEXT);
    }

    @Inject
    public SearchController searchProvider;

    /**
     * Set once the controller lookup in query has run, so later queries reuse that controller.
     */
    public boolean initialized = false;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        // Writes are unsupported: delete, insert and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);
        switch (match) {
            case SEARCH_BY_TEXT:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection,
            String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) != SEARCH_BY_TEXT) {
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Only the first element is read, so an empty array would throw
        // ArrayIndexOutOfBoundsException on the next line.
        if (selectionArgs == null) {
            throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
        }

        String searchQuery = selectionArgs[0];

        if (!initialized) {
            CompanionApp app = (CompanionApp) getContext().getApplicationContext();
            // The casts require the application to be CompanionApp and its component to be
            // DaggerAppComponent; otherwise a ClassCastException is thrown.
            searchProvider = ((DaggerAppComponent) app.component)
                    .provideSearchControllerProvider.get();
            initialized = true;
        }

        // Fake cursor format to represent suggestion matches
        String[] fCols = new String[]{
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA};
        MatrixCursor fakeCursor = new MatrixCursor(fCols);
        if (searchQuery == null || searchQuery.isEmpty()) {
            List<String> history = searchProvider.loadSearchHistory();
            // Row ids are list positions: history ["a","b"] gives rows (0,a,a) and (1,b,b).
            for (int i = 0; i < history.size(); i++) {
                fakeCursor.addRow(new String[]{Integer.toString(i), history.get(i), history.get(i)});
            }
        } else {
            SettableFuture<List<String>> future = SettableFuture.create();
            // A refused request (no position yet) never answers: its cursor stays empty.
            if (searchProvider.suggest(searchQuery, new SearchResultListener(this, future)) != ErrorCode.ACCEPTED) {
                return fakeCursor;
            }
            try {
                // get() has no timeout, so the calling thread stays blocked until the listener
                // completes or fails the future.
                List<String> suggestions = future.get();
                // A null list leaves the cursor empty, just like a failure does.
                if (suggestions != null) {
                    for (int i = 0; i < suggestions.size(); i++) {
                        fakeCursor.addRow(new String[]{Integer.toString(i), suggestions.get(i), suggestions.get(i)});
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                // Rows are added only after get() returns, so on interruption or failure the
                // returned cursor is empty.
                Log.e(TAG, "Exception " + e);
            }
        }
        return fakeCursor;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        throw new UnsupportedOperationException();
    }
}
