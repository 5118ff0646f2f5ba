/*
 * After the car provider refreshes, asks it for the current car and passes that car to the move
 * notifier. It returns null and does not keep the notifier's future.
 */
package app.routing.sync;

import com.google.common.base.Function;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;

public final class StateRefreshFunction implements Function {
    public final PreferredCarPoller poller;

    @Override
    public final Object apply(Object t) {
        PreferredCarPoller poller = this.poller;
        Futures.transform(poller.carProvider.getCurrent(),
                new CarMoveNotifier(poller), MoreExecutors.directExecutor());
        return null;
    }

    public StateRefreshFunction(PreferredCarPoller poller) {
        this.poller = poller;
    }
}
