/*
 * Async step that takes a SyncResult, fetches entries from the repository and chains
 * DeduplicateFunction onto the fetched list. The deleted count in that SyncResult is updated
 * before the returned future resolves.
 */
package places.category;

import app.repository.init.SyncResult;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

public class RepositorySyncFunction implements AsyncFunction {
    public final Repository repository;

    public RepositorySyncFunction(Repository repository) {
        this.repository = repository;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        final SyncResult result = (SyncResult) obj;
        ListenableFuture future = repository.fetchEntries();
        DeduplicateFunction deduplicateFunction = new DeduplicateFunction(repository, result);
        // directExecutor runs deduplication on the thread that completes the fetch.
        return Futures.transformAsync(future, deduplicateFunction, MoreExecutors.directExecutor());
    }
}
