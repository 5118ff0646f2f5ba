/*
 * Takes a page of route summaries and picks out those with no id, a status other than ACTIVE and a
 * departure time of 0. It removes them all in one data store call. The result is a Void future
 * that completes at once when nothing matches, or after the deletion callback settles otherwise.
 */
package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import app.entity.model.RouteEntity;
import app.entity.model.RouteEntity.RouteStatus;
import app.geo.future.NullFunction;
import places.category.ListFlagCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Deletes the routes that have no id, are not active and have no start time.
 */
public class InactiveRouteRemover implements AsyncFunction<List<RouteEntity>,Void> {

	public final RouteSyncer provider;

	public InactiveRouteRemover(RouteSyncer provider) {
		this.provider = provider;
	}

	@Override
	public ListenableFuture<Void> apply(
			List<RouteEntity> routeSummariesPage) {
		// collect the routes without an id that are not active and
		// have no start time
		List<RouteEntity> deletedRoutes = new ArrayList<>();
		for (RouteEntity route : routeSummariesPage) {
			// All three conditions must hold. For example, a route with no id and departureTime 0
			// but status ACTIVE is kept.
			if (!route.id.isPresent()
					&& route.status != RouteStatus.ACTIVE
					&& route.departureTime == 0) {
				deletedRoutes.add(route);
			}
		}
		ListenableFuture future;
		// With nothing to delete the repository is never touched, so a null repository only throws
		// when there is something to remove.
		if (deletedRoutes.isEmpty()) {
			future = Futures.immediateFuture(null);
		} else {
			Repository repository = provider.repository;
			Objects.requireNonNull(repository);
			Preconditions.checkNotNull(deletedRoutes, "Routes must not be null");
			SettableFuture deleteFuture = SettableFuture.create();
			// ListFlagCallback is given the deleted list and completes deleteFuture from the data
			// store's response.
			repository.getDataStore().deleteAll(deletedRoutes,
					new ListFlagCallback(deletedRoutes, false, deleteFuture));
			// The deletion outcome passes through NullFunction on the direct executor; a failed
			// delete fails the returned future.
			future = Futures.transform(deleteFuture, new NullFunction(), MoreExecutors.directExecutor());
		}
		return future;
	}

}
