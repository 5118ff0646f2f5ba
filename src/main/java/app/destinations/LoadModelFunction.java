/*
 * Async step that ignores the sync result it receives and starts a route synchronization on the
 * model's route controller. It returns a future that a FutureListener completes when the
 * synchronization reports back.
 */
package app.destinations;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsModel;

import app.place.model.LocationPlaceLink;
import app.repository.init.SyncResult;
import app.result.FutureListener;

import java.util.List;

public class LoadModelFunction implements AsyncFunction<SyncResult, List<LocationPlaceLink>> {
    public final DestinationsModel model;

    public LoadModelFunction(DestinationsModel model) {
        this.model = model;
    }

    @Override
    public ListenableFuture<List<LocationPlaceLink>> apply(SyncResult ignored) {
        // The future is returned before synchronization finishes; anything chained on it waits
        // until the listener sets a value or an exception.
        final SettableFuture<List<LocationPlaceLink>> future = SettableFuture.create();
        this.model.routeController.synchronizeRoutes(false, true, new FutureListener(future));
        return future;
    }
}
