/*
 * Completes a future with a place for a map coordinate, where the first search result close to
 * that coordinate wins. If none is close enough, or the search reports an error, a user-picked
 * place is built from the coordinate instead. Its outcome is then forwarded to the same future.
 */
package app.map;

import app.place.model.PlaceResult;
import app.place.model.UserPickedPlace;
import app.geo.future.FutureSetter;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;

/**
 * Listener for the async search operations from the Map
 *
 */

public final class PlaceSearchListener implements ResultListener<DiscoveryResultPage>
{
	public final GeoCoordinate coordinate;
	public final SettableFuture future;

	public PlaceSearchListener(GeoCoordinate coordinate, SettableFuture future)
	{
		this.coordinate = coordinate;
		this.future = future;
	}

	@Override
	public void onCompleted(DiscoveryResultPage discoveryResultPage, ErrorCode errorCode)
	{
		if(errorCode == ErrorCode.NONE)
		{
			for (PlaceLink placeLink : discoveryResultPage.getPlaceLinks() )
			{
				// Results are checked in page order and only the first one under 150.0 by
				// distanceTo is used, e.g. a result at 120 is taken at once while one at 200 is
				// skipped.
				if (coordinate.distanceTo(placeLink.getPosition()) < 150.0)
				{
					future.set(new PlaceResult(placeLink));
					return;
				}
			}
		}

		// if no nearby place was found then just create a user picked place from the coordinate
		final ListenableFuture userPickedTask = UserPickedPlace.createAsync(this.coordinate);
		// The async result is handed to future through FutureSetter, run on the completing thread.
		Futures.addCallback(userPickedTask, new FutureSetter(future), MoreExecutors.directExecutor());
	}
}
