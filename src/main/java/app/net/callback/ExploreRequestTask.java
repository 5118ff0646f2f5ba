/*
 * Runs a HERE explore search from searchParams, which must be set before execute is called. Each
 * call cancels the previous pendingFuture and replaces it, turns the bounding box into a radius,
 * and hands the SDK a DiscoveryResultListener bound to the new future. That listener completes the
 * future under this task's lock.
 */
package app.net.callback;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.ExploreRequest;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.RichTextFormatting;

import app.search.SearchItem2;
import app.search.SearchRequest2;
import app.search.SuggestionItem;

import java.util.List;

/**
 * Task to proceed Explore search with HERE SDK.
 *
 */
public class ExploreRequestTask {

	public final static String TAG = "d.b.c.g.g.d";

	public Object lock = new Object();

	public SearchRequest2<CategoryFilter> searchParams;

	public SettableFuture<List<SuggestionItem>> suggestionFuture;

	public SettableFuture<List<SearchItem2<PlaceLink>>> pendingFuture;

	/**
	 * Future completion for previous request if any and create new one
	 */
	public final <T> SettableFuture<T> cancelPending(SettableFuture<T> future) {
		if (future != null && (!future.isCancelled() || !future.isDone())) {
			future.cancel(true);
		}
		// The result is always a new, uncompleted future, even when the argument is null, so
		// callers must store it in place of the old one.
		return SettableFuture.create();
	}

	/**
	 * Launches Search request with specified parameters
	 */
	public final void execute() {
		pendingFuture = cancelPending(pendingFuture);
		try {
			GeoBoundingBox boundingBox = searchParams.getBoundingBox();
			// The radius is half the top-left to bottom-right distance in meters, truncated to an
			// int. For example, a 3001 m diagonal gives 1500. A missing box or top-left corner
			// gives 0.
			int radius =
					boundingBox == null || boundingBox.getTopLeft() == null ? 0
							: (int) (boundingBox.getTopLeft().distanceTo(boundingBox.getBottomRight()) / 2.0);

			ExploreRequest request = new ExploreRequest().setSearchArea(searchParams.getCenter(), radius);

			request.setRichTextFormatting(RichTextFormatting.PLAIN);
			//CategoryFilter has the query information set in it.
			if (searchParams.getQuery() != null) {
				request.setCategoryFilter(searchParams.getQuery());
			}
			DiscoveryResultListener listener =
					new DiscoveryResultListener(this, this.pendingFuture);
			request.execute(listener);
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException while building the request fails the new future instead
			// of propagating.
			Log.e(TAG, "Unable to create explore request", e);
			pendingFuture.setException(e);
		}
	}
}
