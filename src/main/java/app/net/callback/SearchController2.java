/*
 * Keeps the current text search and its two futures, guarded by lock, which the auto-suggest and
 * discovery listeners also take. search records the query and cancels both previous futures. It
 * then either leaves a failed errorFuture when the query text is null, or clears both futures to
 * null.
 */
package app.net.callback;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.PlaceLink;

import app.search.SearchItem2;
import app.search.SearchRequest2;
import app.search.SuggestionItem;

import java.util.List;

public class SearchController2 {

	public SettableFuture<List<SuggestionItem>> resultFuture;

	public SettableFuture<List<SearchItem2<PlaceLink>>> errorFuture;

	public SearchRequest2<String> query;

	public final Object lock = new Object();

	public void search(SearchRequest2<String> query) {
		synchronized (lock) {
			// The casts accept only TextQuery, so any other SearchRequest2 throws
			// ClassCastException. A missing center or box is only logged.
			if (((TextQuery)query).center == null || ((TextQuery)query).boundingBox == null) {
				Log.w("PlacesPlugin", "Searching with empty bbox or center");
			}

			this.query = query;

			SettableFuture<List<SuggestionItem>> resultFuture = this.resultFuture;
			if (resultFuture != null && (!resultFuture.isCancelled() || !resultFuture.isDone())) {
				resultFuture.cancel(true);
			}

			SettableFuture<List<SearchItem2<PlaceLink>>> errorFuture = this.errorFuture;
			if (errorFuture != null && (!errorFuture.isCancelled() || !errorFuture.isDone())) {
				errorFuture.cancel(true);
			}

			if (((TextQuery)query).query == null) {
				this.errorFuture = SettableFuture.create();
				this.errorFuture.setException(new IllegalArgumentException("request's query cannot be null"));
				return;
			}

			this.resultFuture = null;
			this.errorFuture = null;
		}
	}

}
