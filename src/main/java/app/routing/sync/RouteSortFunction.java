package app.routing.sync;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import app.entity.model.RouteEntity;
import app.geo.future.ConstantFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
* Performs validation on the retrieved current route entry to ensure that only one route in the
* list of travel routes is set to ACTIVE.
*/
public class RouteSortFunction implements AsyncFunction<List<RouteEntity>, Boolean> {

    /**
     * RouteRepository2 that owns this instance.
     */
    public final RouteRepository2 source;

    /**
     * Constructor.
     *
     * @param source RouteRepository2 that supplies the original data and owns this instance.
     */
    public RouteSortFunction(RouteRepository2 source) {
        this.source = source;
    }


    /**
     * Returns true once every surplus route has been stored, and false when at most one route
     * passes the filter; any failed update fails the result.
     */
    @Override
    public ListenableFuture<Boolean> apply(final List<RouteEntity> input) {
        Executor executor = MoreExecutors.directExecutor();

        List<RouteEntity> filtered = Lists.newArrayList(Iterables.filter(input, RouteRepository2.ACTIVE_FILTER));
        // Sorting puts the route to keep at index 0.
        Collections.sort(filtered, source.routeSorter);

        List<ListenableFuture<?>> updateTasks = new ArrayList<>();
        // Starts at 1: every sorted route but the first is set INACTIVE. Example: three active
        // routes give two updates and a result of true.
        for (int i = 1; i < filtered.size(); i++) {
            RouteEntity route = filtered.get(i);
            ListenableFuture<Void> future = Futures.transformAsync(source.wrapEntity(route), new RouteActivationFunction(RouteSortFunction.this), executor);
            updateTasks.add(future);
        }

        ListenableFuture<Boolean> result;
        if (!updateTasks.isEmpty()) {
            result = Futures.transform(Futures.allAsList(updateTasks), new ConstantFunction(true), executor);
        } else {
            result = Futures.immediateFuture(false);
        }
        return result;
    }
}
