/*
 * First step of route synchronization. It fetches the route summaries from the syncer's repository
 * and hands them to ModifiedRoutesHandler, which decides between a partial and a full sync.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Loads the stored routes and passes them on for synchronization.
 */
public class ModifiedRoutesLoader implements AsyncFunction<Void, RouteSyncer.CachedRouteResult> {

	public final RouteSyncer provider;

	public ModifiedRoutesLoader(RouteSyncer provider) {
		this.provider = provider;
	}

	@Override
	public ListenableFuture<RouteSyncer.CachedRouteResult> apply(Void nothing) {
		// The Void input is ignored; a failed fetch fails the result without running the handler.
		return Futures.transformAsync(provider.repository.fetchSummaries(),
				new ModifiedRoutesHandler(ModifiedRoutesLoader.this),
				MoreExecutors.directExecutor());
	}

}
