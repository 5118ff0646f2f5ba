package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.repository.init.SyncResult;

/**
* Yields the given SyncResult once the preceding step of the travel routes synchronization
* completes.
*/
public class RouteResultFunction2 implements AsyncFunction<Void, SyncResult> {

    /**
     * SyncResult data to be used to build the operation's return value.
     */
    public final SyncResult result;

    /**
     * Constructor.
     *
     * @param result SyncResult flag indicating the result of the operation.
     */
    public RouteResultFunction2(RoutePlanner owner, SyncResult result) {
        this.result = result;
    }

    /**
     * The Void input is ignored; the stored result is yielded only after the previous step
     * succeeds, since a failure there skips this function.
     */
    @Override
    public ListenableFuture<SyncResult> apply(Void input) {
        return Futures.immediateFuture(this.result);
    }
}
