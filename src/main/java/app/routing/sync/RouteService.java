package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.sender.model.Place2;

/**
 * In RouteCalculator, a new creation fails at once while one is still running, and cancel with
 * nothing running completes immediately.
 */
public interface RouteService {

    /**
     * Creates a route starting from the current location.
     *
     * @return a {@link ListenableFuture} which resolves to a {@link Route2}.
     */
    ListenableFuture<Route2> createRoute();

    /**
     * Creates a route calculation with a specific destination.
     *
     * @return a {@link ListenableFuture} which resolves to a {@link Route2}.
     */
    ListenableFuture<Route2> createRouteTo(Place2 destination);

    /**
     * @return {@code true} if a route creation is currently in progress.
     */
    boolean isCalculating();

    /**
     * Cancels a route creation in progress.
     */
    ListenableFuture<Void> cancel();
}
