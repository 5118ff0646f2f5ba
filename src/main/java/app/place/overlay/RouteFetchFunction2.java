/*
 * Runs after the awaited list of futures succeeds and ignores the values in that list. It queues a
 * route refresh to run when the controller's services future completes. It then starts a new
 * recent-routes request with a progress message and returns that request's future, so the outer
 * chain finishes only when the reload does.
 */
package app.place.overlay;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.jaguar.routeplanner.R;

import app.route.task.RefreshRoutesTask;
import app.result.NoOpListener;

import java.util.List;

public class RouteFetchFunction2 implements AsyncFunction<List<Object>, Void> {
    public final RoutesCallback owner;

    public RouteFetchFunction2(RoutesCallback owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Void> apply(List<Object> routes) {
        RouteController routeController = owner.fragment.routeController;
        NoOpListener listener = new NoOpListener();
        RefreshRoutesTask task = new RefreshRoutesTask(routeController, listener, listener);
        // Refresh the routes once the controller is ready
        Futures.addCallback(routeController.servicesFuture, task, MoreExecutors.directExecutor());
        RecentPlacesFragment fragment = owner.fragment;
        SettableFuture<Void> future = SettableFuture.create();
        fragment.showMessageRes(R.string.progress_generic_title);
        // This request starts at once. It does not wait for the refresh task queued above.
        fragment.routeController.requestRecentRoutes(new RoutesLoadCallback(fragment, fragment, future));
        return future;
    }
}
