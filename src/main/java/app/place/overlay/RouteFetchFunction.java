/*
 * Async step that ignores its input route list and starts a route synchronisation on the
 * favourites fragment's route controller. It returns a future that completes once the sync
 * listener sets its result, mapped through NullFunction.
 */
package app.place.overlay;

import app.geo.future.NullFunction;
import app.repository.init.SyncResult;
import app.result.FutureListener;
import app.routing.transit.RouteBase;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;

public class RouteFetchFunction implements AsyncFunction<List<RouteBase>, List<RouteBase>> {

    public final FavoritesFragment favoritesFragment;

    public RouteFetchFunction(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public ListenableFuture<List<RouteBase>> apply(List<RouteBase> collections) {
        // The SettableFuture, filled through FutureListener, turns the listener-based
        // synchronizeRoutes call into a future that can be chained.
        SettableFuture<SyncResult> future = SettableFuture.create();
        favoritesFragment.routeController.synchronizeRoutes(false, true, new FutureListener<SyncResult>(future));
        return Futures.transform(future, new NullFunction(), MoreExecutors.directExecutor());
    }
}
