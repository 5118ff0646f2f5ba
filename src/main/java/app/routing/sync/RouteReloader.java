package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Continues with the routes future of the route data.
 */
public class RouteReloader implements AsyncFunction {

	public final RouteSyncer provider;

	public RouteReloader(RouteSyncer provider) {
		this.provider = provider;
	}

	/**
	 * The sync result is ignored. This step only waits for the sync to succeed.
	 */
	@Override
	public ListenableFuture apply(Object syncResultDep) {
		return provider.routeData.getAllPlacesFuture();
	}

}
