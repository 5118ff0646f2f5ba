/*
 * Completes an explore request's future from a HERE discovery result page, under the lock of the
 * ExploreRequestTask that issued it. A failure is reported as a SearchException that keeps the
 * ErrorCode itself, so callers can inspect it. A successful page is filtered to PLACE results, and
 * each is cast to PlaceLink and wrapped in a PlaceLinkItem. A null page or null item list gives an
 * empty list.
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

/**
 * Callback listener to fetch Explore results
 *
 */
public class DiscoveryResultListener implements ResultListener<DiscoveryResultPage> {

	public final ExploreRequestTask owner;

	public final SettableFuture<List<SearchItem2<PlaceLink>>> future;

	public DiscoveryResultListener(ExploreRequestTask owner, SettableFuture<List<SearchItem2<PlaceLink>>> future) {
		this.owner = owner;
		this.future = future;
	}

	@Override
	public void onCompleted(DiscoveryResultPage results, ErrorCode error) {
		synchronized (owner.lock) {
			if (error != ErrorCode.NONE) {
				future.setException(new SearchException(error));
			} else {

				final List<SearchItem2<PlaceLink>> result = new ArrayList<SearchItem2<PlaceLink>>();

				if ((results != null) && (results.getItems() != null)) {
					for (int i = 0; i < results.getItems().size(); i++) {
						DiscoveryResult s = results.getItems().get(i);

						//we may get Discovery places, we only care about the PlaceLink
						if (s.getResultType() != DiscoveryResult.ResultType.PLACE) {
							continue;
						}

						PlaceLink pl = (PlaceLink) s;
						result.add(new PlaceLinkItem(pl));
					}
				}

				future.set(result);
			}
		}
	}

}
