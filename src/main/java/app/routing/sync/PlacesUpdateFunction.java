package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.events.EventBus;
import app.events.EventType;

import java.util.Objects;

/**
 * Posts the event about places update, reloads the places and then fails with
 * the given error. Fails right away if places were not synced and no update
 * was forced.
 */
public class PlacesUpdateFunction implements AsyncFunction {

	public final FavoritesManager session;
	public final boolean forceUpdate;
	public final boolean silentUpdate;
	public final Throwable error;

	public PlacesUpdateFunction(FavoritesManager session, boolean forceUpdate,
			boolean silentUpdate, Throwable error) {
		this.session = session;
		this.forceUpdate = forceUpdate;
		this.silentUpdate = silentUpdate;
		this.error = error;
	}

	@Override
	public ListenableFuture apply(
			Object placesSyncedDep) {
		ListenableFuture voidFuture;
		// The input must be a Boolean. A null input throws on unboxing only when forceUpdate is
		// false, since the check short-circuits.
		if (!forceUpdate && !((Boolean) placesSyncedDep)) {
			voidFuture = Futures.immediateFailedFuture(error);
		} else {
			Objects.requireNonNull(session);
			// The event is posted before the reload, so listeners receive it even if loadPlaces
			// fails.
			EventBus.INSTANCE.post(silentUpdate ? EventType.PLACES_UPDATED_SILENTLY
					: EventType.PLACES_UPDATED);
			// Both branches end in failure. If the reload itself fails, that failure replaces
			// error.
			voidFuture = Futures.transformAsync(
					session.loadPlaces(), new FailureForwarder2(
							PlacesUpdateFunction.this), MoreExecutors.directExecutor());
		}
		return voidFuture;
	}
}
