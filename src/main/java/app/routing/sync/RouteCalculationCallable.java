/*
 * Callable that turns the listener-based CoreRouter calculation into a blocking call: it starts
 * routing for the stored plan, then waits on a SettableFuture that the listener completes with the
 * route list.
 */
package app.routing.sync;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RoutePlan;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class RouteCalculationCallable implements Callable {
    public final RoutingEngine engine;
    public final RoutePlan plan;

    public RouteCalculationCallable(RoutingEngine routingEngine, RoutePlan routePlan) {
        this.engine = routingEngine;
        this.plan = routePlan;
    }

    @Override
    public final Object call() throws Exception {
        RoutingEngine routingEngine = this.engine;
        RoutePlan routePlan = this.plan;
        Objects.requireNonNull(routingEngine);
        SettableFuture<List<Route>> create = SettableFuture.create();
        new CoreRouter().calculateRoute(routePlan, new RouteCalculationListener(routingEngine, create));
        // get() blocks the calling thread until the listener completes the future; a failure set
        // on it surfaces from call() as an ExecutionException.
        return (List) create.get();
    }
}
