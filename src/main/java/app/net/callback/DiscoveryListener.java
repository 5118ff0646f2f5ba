/*
 * Receives a page of HERE discovery results and completes the future given at construction,
 * holding the owning SearchController2's lock so it cannot interleave with
 * SearchController2.search. An error code other than NONE fails the future with an exception
 * holding the code's text. Otherwise only results whose type is PLACE are cast to PlaceLink and
 * wrapped as PlaceLinkItem, in order, and other result types are dropped.
 */
package app.net.callback;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;

import app.search.SearchItem2;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListener implements ResultListener<DiscoveryResultPage> {
	public final SearchController2 owner;

	public final SettableFuture<List<SearchItem2<PlaceLink>>> future;

	public DiscoveryListener(SearchController2 owner,
							 SettableFuture<List<SearchItem2<PlaceLink>>> future) {
		this.owner = owner;
		this.future = future;
	}

	@Override
	public void onCompleted(DiscoveryResultPage results, ErrorCode error) {
		synchronized (owner.lock) {
			if (error != ErrorCode.NONE) {
				Throwable e = new Exception(error.toString());
				//noinspection ThrowableResultOfMethodCallIgnored
				future.setException(e);
			} else {
				final List<SearchItem2<PlaceLink>> result = new ArrayList<SearchItem2<PlaceLink>>();
				// A null page or a null item list yields an empty result rather than an error.
				if (results != null && results.getItems() != null) {
					for (int i = 0; i < results.getItems().size(); i++) {
						DiscoveryResult s = results.getItems().get(i);

						//we may get Discovery places, we only care about the PlaceLink
						if (s.getResultType() == DiscoveryResult.ResultType.PLACE) {
							PlaceLink pl = (PlaceLink) s;
							result.add(new PlaceLinkItem(pl));
						}
					}
				}
				future.set(result);
			}
		}
	}
}
