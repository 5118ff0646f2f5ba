/*
 * Runs a StateRefreshTask repeatedly every 20 seconds on one background thread. start() schedules
 * that polling only when none is active, and stop() cancels it. When the current car is already
 * resolved, start() first records its position in lastCoordinate before scheduling.
 */
package app.routing.sync;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.here.android.mpa.common.GeoCoordinate;

import app.entity.model.Car;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PreferredCarPoller implements Startable{

    public static final String TAG = "m3";

    /**
     * A single thread means runs never overlap. With a fixed delay, the 20 seconds count from the
     * end of one run to the start of the next.
     */
    public final ListeningScheduledExecutorService executor = MoreExecutors.listeningDecorator(
            Executors.newSingleThreadScheduledExecutor());
    public Runnable pollTask = new StateRefreshTask(this);
    public ListenableFuture<?> pollFuture;
    public RouteStore carProvider;
    public GeoCoordinate lastCoordinate;

    public PreferredCarPoller(RouteStore carProvider) {
        this.carProvider = carProvider;
    }

    @Override
    public void start() {
        // A cancelled poller can be started again. A running one is left alone, so repeated
        // start() calls do not schedule twice.
        if (pollFuture == null || pollFuture.isCancelled()) {
            // If the current car is not resolved yet, polling starts at once without a coordinate
            // instead of waiting for it.
            if (carProvider.getCurrent().isDone()) {
                ListenableFuture<Car> carFuture = carProvider.getCurrent();
                FutureCallback<Car> carFutureCallback = new FutureCallback<Car>() {
                    @Override
                    public void onSuccess(Car car) {
                        // When the resolved car is null, nothing is scheduled, so pollFuture stays
                        // null and a later start() tries again.
                        if (car != null) {
                            lastCoordinate = car.location.position;
                            pollFuture = executor.scheduleWithFixedDelay(pollTask, 0, 20, TimeUnit.SECONDS);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed car lookup still starts polling, just without recording a
                        // coordinate.
                        pollFuture = executor.scheduleWithFixedDelay(pollTask, 0, 20, TimeUnit.SECONDS);
                    }
                };
                // The future is already done, so with the direct executor the callback runs before
                // start() returns and pollFuture is set in the same call.
                Futures.addCallback(carFuture, carFutureCallback, MoreExecutors.directExecutor());
            } else {
                pollFuture = executor.scheduleWithFixedDelay(pollTask, 0, 20, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void stop() {
        if (pollFuture != null) {
            // cancel(true) interrupts a run in progress. pollFuture is kept, so the next start()
            // sees isCancelled and schedules again.
            pollFuture.cancel(true);
        }
    }
}
