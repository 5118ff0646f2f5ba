/*
 * Polls car and favorites data while a car is connected, and tells PeriodicSyncListeners about the
 * preferred car. refreshCar is the entry point. When a car is connected and scheduled is set,
 * startPeriodicSync schedules syncAll every 60 seconds on a single-thread scheduler; otherwise it
 * registers preferenceListener and returns false, and refreshCar then does a single refresh of the
 * preferred car. Every connection change calls refreshCar again. syncAll refreshes the preferred
 * car, notifies listeners, fetches favorites and continues into PeriodicSyncStartFunction. A
 * failure in that chain only reaches listeners as onNoCarFound when it carries NO_CAR_FOUND.
 */
package com.here.hereautomobilecompanion.controller;

import android.util.Log;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import app.connection.CarConnection;
import app.connection.ConnectionService;
import app.controller.FetchFavoritesFunction;
import app.controller.PeriodicSyncStartFunction;
import app.controller.PreferredCarFunction;
import app.geo.future.FutureChains;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.sender.model.PlaceModel;
import app.ui.callback.MainThreadExecutor;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PeriodicSyncController {
    private static final String TAG = "PeriodicSyncController";
    /**
     * Used both as the fixed delay between runs and as the upper bound of the first run's start
     * delay.
     */
    private static final long POLL_INTERVAL_SECONDS = 60L;
    /**
     * The controllers are field-injected, so they are null until injection completes; none of the
     * sync methods work before that.
     */
    @Inject
    public CarInfoController carInfoController;

    @Inject
    public RouteController routeController;

    @Inject
    public DestinationController destinationController;
    /**
     * Iteration works on a snapshot, so a listener may remove itself while being notified.
     */
    public final CopyOnWriteArrayList<PeriodicSyncListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tracks whether preferenceListener is registered, so it is never registered twice.
     */
    public boolean listening;
    /**
     * Periodic scheduling happens only while this is true.
     */
    public boolean scheduled;

    /**
     * A single thread means scheduled runs never overlap. Because syncAll returns as soon as its
     * chain is set up, the fixed delay is measured from that return, not from the end of the
     * asynchronous work.
     */
    public final ListeningScheduledExecutorService scheduler =
            MoreExecutors.listeningDecorator(Executors.newSingleThreadScheduledExecutor());
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            syncAll();
        }
    };
    /**
     * Handle of the current schedule, cancelled by stopPeriodicSync.
     */
    public ListenableFuture<?> periodicTask;
    /**
     * Any connection change, connect or disconnect, re-runs refreshCar, which either reschedules
     * or refreshes once.
     */
    public final ConnectionService.Listener preferenceListener = new ConnectionService.Listener() {
        @Override
        public void onConnectionChanged(boolean connected) {
            refreshCar();
        }
    };

    @Inject
    public PeriodicSyncController() {

    }

    public interface PeriodicSyncListener {

        void onCarInfoUpdated(final PlaceModel preferredCar);

        void onNoCarFound();
    }

    /**
     * owner gives functions built from a task, such as PeriodicSyncStartFunction, access to this
     * controller.
     */
    public abstract class SyncTask implements AsyncFunction<PlaceModel, Void> {
        public final PeriodicSyncController owner = PeriodicSyncController.this;
    }

    /**
     * Trace when disconnected: startPeriodicSync registers the listener and returns false,
     * stopPeriodicSync unregisters it, a single refresh runs, and the check below registers it
     * again. When connected but not scheduled, the listener ends up unregistered.
     */
    public void refreshCar() {
        if (!startPeriodicSync()) {
            stopPeriodicSync();
            final ListenableFuture<PlaceModel> future =
                    carInfoController.refreshPreferredCar(true);
            Futures.addCallback(future, new FutureCallback<PlaceModel>() {
                @Override
                public void onSuccess(final PlaceModel car) {
                    notifyCarListeners(car);
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    Log.e(TAG, "onFailure: HandlePeriodicSync" , throwable);
                }
            }, new MainThreadExecutor());
        }

        // This re-registration is needed because stopPeriodicSync above clears listening whenever
        // the periodic start fails.
        if (!CarConnection.Status.state.isConnected() && !listening) {
            ConnectionService.Holder.listeners.registerListener(preferenceListener);
            listening = true;
        }
    }

    /** Only an ApiException carrying NO_CAR_FOUND notifies the listeners. */
    public void notifyIfNoCarFound(Throwable throwable) {
        // Other exception types, and ApiExceptions without that code, are ignored.
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            if (exception.errorCodes.containsCode(ErrorCode2.NO_CAR_FOUND)) {
                for (PeriodicSyncListener periodicSyncListener : listeners) {
                    periodicSyncListener.onNoCarFound();
                }
            }
        }
    }

    /**
     * Runs on whichever thread delivers the result: the main thread from refreshCar and
     * loadCarInfo, or the completing thread in syncAll.
     */
    public void notifyCarListeners(PlaceModel car) {
        for (PeriodicSyncListener periodicSyncListener : listeners) {
            periodicSyncListener.onCarInfoUpdated(car);
        }
    }

    /**
     * The chain is: a sync-then-read of the preferred car, listener notification, the favorites
     * fetch with FetchFavoritesFunction, and then PeriodicSyncStartFunction. Any failure goes to
     * exceptFunction.
     */
    public ListenableFuture<Void> syncAll() {
        AsyncFunction<PlaceModel, Void> syncFunction = new SyncTask() {

            @Override
            public ListenableFuture<Void> apply(final PlaceModel placeModel) {
                notifyCarListeners(placeModel);
                return Futures.transformAsync(
                        Futures.transformAsync(
                            destinationController.placesFuture,
                            new FetchFavoritesFunction(destinationController, false),
                                MoreExecutors.directExecutor()
                        ), new PeriodicSyncStartFunction(this), MoreExecutors.directExecutor()
                );

            }
        };

        // Turns a failure into an immediate null result after checking for NO_CAR_FOUND, so the
        // error stops here.
        AsyncFunction<Throwable, Void> exceptFunction = new AsyncFunction<Throwable, Void>() {
            @Override
            public ListenableFuture<Void> apply(final Throwable throwable) {
                notifyIfNoCarFound(throwable);
                return Futures.immediateFuture(null);
            }
        };

        return FutureChains.chainAsyncWithExecutor(
                carInfoController.refreshPreferredCar(true),
                syncFunction,
                exceptFunction,
                MoreExecutors.directExecutor()
        );
    }

    /**
     * Reads the preferred car through PreferredCarFunction without starting a sync. Both outcomes
     * are delivered on the main thread.
     */
    public void loadCarInfo() {
        ListenableFuture<PlaceModel> carFuture = Futures.transformAsync(carInfoController.providerFuture,
                new PreferredCarFunction(carInfoController), MoreExecutors.directExecutor());

        Futures.addCallback(carFuture, new FutureCallback<PlaceModel>() {
            @Override
            public void onSuccess(final PlaceModel result) {
                notifyCarListeners(result);
            }

            // Failures are logged, and listeners are notified when no car is found.
            @Override
            public void onFailure(final Throwable throwable) {
                Log.e(TAG, "onFailure: loadCarInfo", throwable);
                notifyIfNoCarFound(throwable);
            }
        }, new MainThreadExecutor());
    }

    /**
     * Example for the start delay: a route sync 25 s ago gives 25 and a delay of 35 s; 90 s ago is
     * capped at 60, giving 0; a last-sync time in the future is clamped to 0, giving 60. Returns
     * false both when disconnected and when connected but unscheduled.
     */
    public boolean startPeriodicSync() {
        boolean connected = CarConnection.Status.state.isConnected();
        boolean periodic = true;
        if (connected && scheduled) {
            // Cancels any existing schedule first, so rescheduling never leaves two tasks running;
            // this also unregisters the connection listener.
            stopPeriodicSync();
            // The first sync runs one poll interval after the last route refresh.
            long lastRefresh = System.currentTimeMillis() - routeController.lastSyncTime.get();
            final long lastRefreshInSecs = Math.max(0, lastRefresh) / 1000;
            final long startDelay = POLL_INTERVAL_SECONDS - Math.min(lastRefreshInSecs,
                    POLL_INTERVAL_SECONDS);

            // If a run throws, the scheduled executor suppresses all later runs of this task.
            periodicTask = scheduler.scheduleWithFixedDelay(syncRunnable,
                    startDelay, POLL_INTERVAL_SECONDS, TimeUnit.SECONDS);
        } else {
            if (!connected && !listening) {
                ConnectionService.Holder.listeners.registerListener(preferenceListener);
                listening = true;
            }

            // In this branch the listener is registered only when disconnected; when connected,
            // nothing is registered.
            periodic = false;
        }

        return periodic;
    }

    /**
     * cancel(true) may interrupt a run in progress. After cancellation periodicTask stays set, and
     * cancelling a finished future again has no effect.
     */
    public void stopPeriodicSync() {

        if (periodicTask != null) {
            periodicTask.cancel(true);
        }

        if (listening) {
            ConnectionService.Holder.listeners.unregisterListener(preferenceListener);
            listening = false;
        }
    }

    public void removeListener(PeriodicSyncListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
