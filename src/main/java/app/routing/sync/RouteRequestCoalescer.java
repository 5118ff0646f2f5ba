package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import app.geo.future.FutureChains;
import app.repository.init.SyncResult;

/**
 * Subscribes to the completion of the current sync and then starts a completely new sync.
 */
public class RouteRequestCoalescer implements AsyncFunction<Void, SyncResult> {

	public final FavoritesManager owner;

	public RouteRequestCoalescer(FavoritesManager provider) {
		this.owner = provider;
	}

	/**
	 * The check and the enqueue run under the syncManager lock, so two callers cannot both see no
	 * running sync and start two.
	 */
	@Override
	public ListenableFuture<SyncResult> apply(
			Void dumb) {
		synchronized (owner.syncManager) {
			// No more than two syncs are queued. A third caller shares the latest sync instead of
			// adding another.
			if (owner.syncManager.pendingSyncs.size() >= 2) {
				return owner.syncManager.getLatestSync();
			}
			ListenableFuture<SyncResult> latestSync = owner.syncManager
					.getLatestSync();
			final SettableFuture<SyncResult> syncFuture = SettableFuture
					.create();
			owner.syncManager.addPendingSync(syncFuture);
			if (latestSync == null) {
				// No sync is in progress - start the new one right away
				owner.syncManager.startSync(syncFuture);
				return syncFuture;
			} else {
				// There is a sync in progress - wait till it is finished
				ListenableFuture<SyncResult> newLatestSync = Futures
						.transformAsync(FutureChains.ignoreFailure(latestSync),
								new CompleteFutureFunction(owner.syncManager,
										syncFuture),
								MoreExecutors.directExecutor());
				return newLatestSync;
			}
		}
	}
}
