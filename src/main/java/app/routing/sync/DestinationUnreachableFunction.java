/*
 * Turns any failure from an earlier step into a failed route future carrying a
 * destination-unreachable API error, keeping the original throwable as the cause so its details
 * are not lost.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.result.ApiException;
import app.result.ErrorCode2;

import java.util.List;

public class DestinationUnreachableFunction implements AsyncFunction<Throwable, Route2> {

    public DestinationUnreachableFunction(RouteDestinationFunction destination) {
    }

    @Override
    public ListenableFuture<Route2> apply(Throwable t) {
        return Futures.<Route2>immediateFailedFuture(new ApiException(
                ErrorCode2.ROUTE_DESTINATION_UNREACHABLE, "destination unreachable", t));
    }
}
