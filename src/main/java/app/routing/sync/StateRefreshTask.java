/*
 * Runs one poll cycle for the preferred car poller: it refreshes the car provider, then, on the
 * thread that completes the refresh, runs the state refresh step that checks for movement.
 */
package app.routing.sync;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;

public final class StateRefreshTask implements Runnable {
    public final PreferredCarPoller poller;

    @Override
    public final void run() {
        PreferredCarPoller poller = this.poller;
        Futures.transform(poller.carProvider.refresh(),
                new StateRefreshFunction(poller), MoreExecutors.directExecutor());
    }

    public StateRefreshTask(PreferredCarPoller poller) {
        this.poller = poller;
    }
}
