/*
 * Removes duplicate place entries from a fetched list, deletes the outdated ones from the data
 * store and yields the shared SyncResult counter. apply scans every stored route through
 * DuplicateCollector, which fills a list of outdated entities. Those entities are dropped from the
 * input list and deleted in one deleteAll, whose CountUpdateCallback raises the deleted count. The
 * returned future is chained after that delete, so the count is updated before it resolves.
 */
package places.category;

import app.entity.model.RouteEntity;
import app.geo.future.ConstantAsyncFunction;
import app.geo.future.FutureChains;
import app.repository.init.SyncResult;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeduplicateFunction implements AsyncFunction {
    public final Repository repository;
    public final SyncResult counter;

    public DeduplicateFunction(Repository repository, SyncResult counter) {
        this.repository = repository;
        this.counter = counter;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        final List osmItems = (List) obj;
        // An empty input skips all store work and returns the counter unchanged.
        if (!osmItems.isEmpty()) {
            Repository repository = this.repository;
            final List outdatedEntities = new ArrayList();
            final Map map = new HashMap();
            // The removeAll below sees only the entities the collector has added by the time
            // retrieveAll returns.
            repository.getDataStore().retrieveAll(RouteEntity.class, new DuplicateCollector(repository, osmItems, map, outdatedEntities));
            // Mutates the caller's list in place, so it keeps one entry per duplicated place
            // afterwards.
            osmItems.removeAll(outdatedEntities);
            ArrayList futures = new ArrayList();
            if (!outdatedEntities.isEmpty()) {
                SettableFuture future = SettableFuture.create();
                futures.add(future);
                repository.getDataStore().deleteAll(outdatedEntities, new CountUpdateCallback(this, outdatedEntities, future));
            }

            // The list holds at most one future, the one for the delete; with nothing outdated the
            // method falls through to the immediate counter.
            if (!futures.isEmpty()) {
                ListenableFuture future1 = FutureChains.ignoreFailure(Futures.allAsList(futures));
                SyncResult counter = this.counter;
                // directExecutor runs the chained step on whichever thread completes the delete
                // future.
                return Futures.transformAsync(future1, new ConstantAsyncFunction(counter), MoreExecutors.directExecutor());
            }
        }

        return Futures.immediateFuture(counter);
    }
}
