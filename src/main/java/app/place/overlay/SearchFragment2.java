/*
 * Runs a text search handed in through the fragment arguments once the map is ready. It records
 * the query and viewport on the search controller and starts a place search and a favourites
 * refresh. It combines their futures into one and delivers the results on the main thread. It then
 * stores the query in a history table trimmed to the newest ten. onResults adds an offline dialog
 * when the device is offline and a search returns nothing. Saved results are never restored here.
 */
package app.place.overlay;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.RichTextFormatting;
import com.here.android.mpa.search.SearchRequest;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.jaguar.routeplanner.R;

import app.controller.SearchResultsCallback;
import app.place.model.BasePlace;
import app.search.SearchListener;
import app.search.SearchItem2;
import app.net.callback.DiscoveryListener;
import app.net.callback.SearchController2;
import app.net.callback.TextQuery;
import app.map.UiUtils;
import app.ui.callback.MainThreadExecutor;
import app.network.NetworkManager;
import app.dialogs.DialogQueueManager.DialogPriority;
import app.dialogs.DialogQueueManager;

import java.util.List;

public class SearchFragment2 extends OverlayPlacesBaseFragment {


    public SearchFragment2() {
        this.searchMode = SearchController.SearchMode.Search;
    }


    @Override
    public boolean handleBackPress() {
        // While the pager moves (scrollState not 0), the back press is consumed without consulting super.
        return scrollState != 0 || super.handleBackPress();
    }

    @Override
    public void onResults(List<? extends BasePlace> results, ErrorCode error) {
        // The superclass handles the results first; the dialog below only adds to that.
        super.onResults(results, error);
        if (!NetworkManager.instance.isConnected()) {
            // A cancelled search stays silent even when offline. For example, offline with error
            // CANCELLED and no results shows nothing, while offline with another error and an
            // empty list shows the dialog.
            if (error != ErrorCode.CANCELLED && (results == null || results.isEmpty())) {
                AlertDialog dialog = UiUtils.showOfflineDialog(getActivity(),
                        getResources().getString(R.string.search_fail_offline_title),
                        getResources().getString(R.string.search_fail_offline_description));
                // Goes through the shared dialog queue instead of showing directly, so it is
                // ordered with other dialogs by priority.
                DialogQueueManager.Holder.INSTANCE.show(dialog, DialogPriority.PRIORITY_MEDIUM, null, null);
            }
        }
    }



    @Override
    public void loadInitialPlaces() {
        // Read once here and captured by the callback, so later argument changes are not seen.
        final Bundle bundle = this.getArguments();
        // onFailure only logs, so if the map never becomes ready, no search starts.
        FutureCallback<Void> futureCallback = new FutureCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                if (bundle != null && bundle.containsKey("EXTRA_SEARCH_RESULT")) {
                    SearchItem searchItem = bundle.getParcelable("EXTRA_SEARCH_RESULT");
                    // Only items whose type has ordinal 0 start a search; any other type does
                    // nothing.
                    if (searchItem.type.ordinal() == 0) {
                        String text = searchItem.text;

                        // Repeating the last query is skipped, so reopening with the same text
                        // starts no new search and writes no history.
                        if (text != null && !text.equals(SearchFragment2.this.searchProvider.lastQuery)) {
                            SearchController searchProvider = SearchFragment2.this.searchProvider;
                            GeoCoordinate center = searchProvider.currentCoordinate();
                            GeoBoundingBox viewport = searchProvider.currentBoundingBox();
                            // The last coordinate, viewport, query and mode are stored before
                            // cancelPending and before the new requests, so later code sees the
                            // new query.
                            searchProvider.lastCoordinate = center;
                            searchProvider.lastBoundingBox = viewport;
                            searchProvider.lastQuery = text;
                            searchProvider.mode = SearchController.SearchMode.Search;
                            searchProvider.cancelPending();
                            TextQuery query = new TextQuery(center, viewport, text);
                            searchProvider.suggestionSource.search(query);
                            searchProvider.favoritesPlugin.refreshFavorites(query);
                            ListenableFuture[] futures = new ListenableFuture[2];
                            SearchController2 placeSearch = searchProvider.suggestionSource;
                            // Start the place search only if none is running yet
                            if (placeSearch.errorFuture == null) {
                                // Stored before execute, so any later check of errorFuture sees a
                                // search already in progress.
                                SettableFuture<List<SearchItem2<PlaceLink>>> future = SettableFuture.create();
                                placeSearch.errorFuture = future;
                                try {
                                    // The viewport and center are set only when the query carries
                                    // them; otherwise the request has just the text.
                                    SearchRequest request = new SearchRequest(placeSearch.query.getQuery());
                                    if (placeSearch.query.getBoundingBox() != null) {
                                        request.setMapViewport(placeSearch.query.getBoundingBox());
                                    }
                                    if (placeSearch.query.getCenter() != null) {
                                        request.setSearchCenter(placeSearch.query.getCenter());
                                    }
                                    request.setRichTextFormatting(RichTextFormatting.PLAIN)
                                            .execute(new DiscoveryListener(placeSearch, future));
                                } catch (Exception e) {
                                    // A failed setup fails the future instead of throwing, so the
                                    // combined future below also fails and its callback is still
                                    // told.
                                    future.setException(e);
                                }
                            }
                            // If a search was already running, its existing future is reused
                            // rather than a new one.
                            futures[0] = placeSearch.errorFuture;
                            futures[1] = searchProvider.favoritesPlugin.pendingFavorites;
                            // allAsList succeeds only when both the place search and the
                            // favourites refresh succeed, and fails if either fails.
                            searchProvider.searchFuture = Futures.allAsList(futures);
                            searchProvider.notifyState(SearchListener.SearchState.Searching);
                            ListenableFuture searchFuture = searchProvider.searchFuture;
                            // Results are handled on the main thread whatever thread finishes the
                            // searches.
                            Futures.addCallback(searchFuture, new SearchResultsCallback(searchProvider),
                                    new MainThreadExecutor());
                            // The history write runs on the thread that completed mapReadyFuture,
                            // since that callback uses the direct executor.
                            SQLiteDatabase writableDatabase = searchProvider.historyDatabase.helper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("query", text);
                            values.put("date", Long.valueOf(System.currentTimeMillis()));
                            writableDatabase.insert("history", null, values);
                            Cursor cursor = writableDatabase.rawQuery("select count(*) from history", null);
                            cursor.moveToFirst();
                            int count = cursor.getInt(0);
                            cursor.close();
                            // Keep only the 10 most recent queries
                            if (count > 10) {
                                // In SQLite, LIMIT -1 means no limit, so this selects every row
                                // after the ten newest by date. With 13 rows, three ids come back
                                // and are deleted one by one.
                                Cursor oldEntries = writableDatabase.rawQuery("SELECT _id FROM history ORDER BY date DESC LIMIT -1 OFFSET 10",
                                        null);
                                while (oldEntries.moveToNext()) {
                                    writableDatabase.delete("history", "_id = ?",
                                            new String[]{String.valueOf(oldEntries.getInt(0))});
                                }
                                oldEntries.close();
                            }
                            writableDatabase.close();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg1) {
                Log.e("SearchFragment2", "Map not ready, search not run", arg1);
            }
        };
        // If mapReadyFuture is already done, the callback runs right away inside
        // loadInitialPlaces.
        Futures.addCallback(this.mapReadyFuture, futureCallback, MoreExecutors.directExecutor());
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    /**
     * Left empty, so this screen never restores saved results and always relies on
     * loadInitialPlaces.
     */
    @Override
    public void restoreResults() {

    }

}
