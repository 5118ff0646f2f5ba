package app.routing.sync;

import app.entity.model.Route2;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.DirectExecutor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;

public class DestinationSaveFunction implements AsyncFunction<Void, Route2> {
  public final SaveStep parent;

  public DestinationSaveFunction(SaveStep parent) {
    this.parent = parent;
  }

  @Override
  public ListenableFuture<Route2> apply(Void input) throws Exception {
    // Both flags are set before the save so the stored route carries them.
    parent.route.getEntity().isModifiedLocally = true;
    parent.route.saved = true;
    // A null planner throws here after the flags are already set, before any save starts.
    Objects.requireNonNull(parent.planner);
    return Futures.transformAsync(parent.planner.routeRepository.save(parent.route),
        new RouteSavedFunction(parent.planner), DirectExecutor.INSTANCE);
  }
}
