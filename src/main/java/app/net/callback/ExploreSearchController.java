/*
 * Runs explore searches through a CleBoundingBoxCache task and reports them on resultFuture.
 * explore replaces resultFuture, creates a new task only when the query text differs from the last
 * one ignoring case, and then has the task fetch for the given box. With no box, it reports
 * INVALID_PARAMETERS instead. Each task's CacheListener drops results from replaced tasks and
 * forwards the rest, under lock, to the listener field, which builds ExploreSuggestion items or an
 * error.
 */
package app.net.callback;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import app.location.cache.CacheListener;
import app.location.cache.CleBoundingBoxCache;
import app.location.cache.Place2;
import app.location.cache.RequestStatus;
import app.search.SearchItem2;
import app.search.SuggestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExploreSearchController {
	public final static String TAG = "a";

	public CleBoundingBoxCache task;
	public SettableFuture<List<SuggestionItem>> pendingFuture;
	public SettableFuture<List<SearchItem2<Place2>>> resultFuture;
	public String lastQuery;
	public Object lock = new Object();

	/**
	 * @param query - we need to keep track, if the query changed
	 */
	public final void explore(String query, GeoBoundingBox boundingBox, GeoCoordinate center) {
		// Complete previous pending requests if any
		resultFuture = cancelPending(resultFuture);

		// If query was changed, a new task has to be created.
		if (lastQuery == null || !lastQuery.equalsIgnoreCase(query)) {
			task = new CleBoundingBoxCache(query);
			// Captured so the listener can tell, when results arrive, whether this task is still
			// the current one.
			final CleBoundingBoxCache createdTask = task;
			task.listener = new CacheListener() {
				@Override
				public void onResult(List<Place2> result, RequestStatus status) {
					synchronized (lock) {
						// Results of a task that was replaced by a newer query are dropped.
						if (task != createdTask) {
							return;
						}
						ExploreSearchController.this.listener.onResult(result, status);
					}
				}
			};
			lastQuery = query;
		}

		try {
			CleBoundingBoxCache currentTask = task;
			if (boundingBox != null) {
				CacheListener taskListener = currentTask.listener;
				// Holding the task's monitor keeps the pending-request check and the chosen fetch
				// together. If requests are queued, getOrFetch is called with the task's listener;
				// otherwise fetchBoundingBox is called.
				synchronized (currentTask) {
					List<CleBoundingBoxCache.PendingRequest> pending = currentTask.pendingRequests;
					if (pending != null && !pending.isEmpty()) {
						currentTask.getOrFetch(center, boundingBox, taskListener);
					} else {
						currentTask.fetchBoundingBox(center, boundingBox);
					}
				}
				return;
			}

			CacheListener taskListener = currentTask.listener;
			if (taskListener == null) {
				return;
			}
			taskListener.onResult(null, RequestStatus.INVALID_PARAMETERS);
		} catch (IllegalArgumentException e) {
			resultFuture.setException(e);
		}
	}


	public final <T> SettableFuture<T> cancelPending(SettableFuture<T> future) {
		if (future != null && (!future.isCancelled() || !future.isDone())) {
			future.cancel(true);
		}
		return SettableFuture.create();
	}

	public CacheListener listener = new CacheListener() {
		@Override
		public void onResult(List<Place2> result, RequestStatus status) {
			// under lock always
			synchronized (lock) {
				// Any status other than NONE fails resultFuture with the status text. On success
				// the result is iterated, so it must not be null.
				if (status != RequestStatus.NONE) {
					Objects.requireNonNull(ExploreSearchController.this);
					resultFuture.setException(new Exception(status.toString()));
					return;
				}

				List<SearchItem2<Place2>> results = new ArrayList<SearchItem2<Place2>>();
				for (Place2 r : result) {
					ExploreSuggestion suggestion = new ExploreSuggestion(r);
					results.add(suggestion);
				}
				Objects.requireNonNull(ExploreSearchController.this);
				resultFuture.set(results);
			}
		}
	};

}
