/*
 * Exposes car queries as futures chained on a cars provider that only exists after repository
 * initialization has finished. The constructor starts that initialization, which completes
 * providerFuture with a new CarsProvider or with the failure. getPreferredCar and getAllCars adapt
 * the provider's module futures into fresh SettableFutures through FutureListener. syncCars keeps
 * one pending refresh at a time in carInfoFuture, and refreshPreferredCar runs that sync before it
 * reads the preferred car. Queries issued before initialization ends wait on providerFuture.
 */
package com.here.hereautomobilecompanion.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.CarsProvider;
import com.here.sdk.extension.preferences.PersistentValue;

import places.util.MainThreadExecutor;
import app.result.FutureListener;
import app.result.MainThreadListener;
import app.result.Result;
import app.future.util.FutureHelper;
import app.future.util.ResultCallback;
import app.geo.future.FutureChains;
import app.repository.init.RepositoryHolder;
import app.sender.model.PlaceModel;
import app.settings.AppPreferences;
import app.user.provider.StringListener;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Simple controller allowing to fetch information about cars.
 */
@Singleton
public class CarInfoController {

    /**
     * Completed once by the initialization listener. Every query here chains on it, so a failed
     * initialization fails each query with that same exception.
     */
    public final SettableFuture<CarsProvider> providerFuture = SettableFuture.create();

    /**
     * Null until the constructor's syncCars call. It is read and replaced only inside synchronized
     * syncCars, so callers that arrive during a pending sync share one future.
     */
    public SettableFuture<Void> carInfoFuture;

    @Inject
    public CarInfoController() {
        // On success the PreferredCarSaver is attached before the provider is published, so code
        // waiting on providerFuture always receives a module that already persists preferred-car
        // changes.
        RepositoryHolder.initialize2(new MainThreadListener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    CarsProvider provider = new CarsProvider();
                    provider.carsModule.setCallback(new PreferredCarSaver());
                    providerFuture.set(provider);
                } else {
                    providerFuture.setException(result.exception);
                }
            }
        });

        // This call only registers a callback on providerFuture, so the first refresh starts when
        // initialization succeeds, not during construction.
        syncCars();
    }

    /**
     * Stores each preferred car id reported by the cars module in the preferredCar preference and
     * saves it. A null id throws NullPointerException.
     */
    public class PreferredCarSaver implements StringListener {

        @Override
        public void onResult(String preferredCarId) {
            Preconditions.checkNotNull(preferredCarId, "preferredCarId must not be null");
            PersistentValue preferredCar = AppPreferences.getInstance().preferredCar;
            preferredCar.value = preferredCarId;
            preferredCar.save();
        }
    }

    /**
     * Completes when the module's current-car future completes, with "Getting preferred car
     * failed" passed as the failure message. If the provider is not ready yet, the read is
     * deferred until it is.
     */
    public synchronized ListenableFuture<PlaceModel> getPreferredCar() {
        return Futures.transformAsync(providerFuture,
                new AsyncFunction<CarsProvider, PlaceModel>() {
                    @Override
                    public ListenableFuture<PlaceModel> apply(CarsProvider provider) {
                        final SettableFuture<PlaceModel> resultFuture = SettableFuture.create();
                        final FutureListener<PlaceModel> resultCallback =
                                new FutureListener<>(resultFuture);
                        Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
                        FutureHelper.addCallback(provider.carsModule.getCurrent(), resultCallback, null,
                                "Getting preferred car failed");
                        return resultFuture;
                    }
                }, MoreExecutors.directExecutor());
    }

    /**
     * Same chain as getPreferredCar, but it reads the module's full place list through
     * addListCallback.
     */
    public ListenableFuture<List<PlaceModel>> getAllCars() {
        return Futures.transformAsync(providerFuture,
                new AsyncFunction<CarsProvider, List<PlaceModel>>() {
            @Override
            public ListenableFuture<List<PlaceModel>> apply(CarsProvider provider) {
                final SettableFuture<List<PlaceModel>> resultFuture = SettableFuture.create();
                final FutureListener<List<PlaceModel>> resultCallback =
                        new FutureListener<>(resultFuture);
                Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
                FutureHelper.addListCallback(provider.carsModule.getAllPlaces(), resultCallback,
                        "Getting all cars failed");
                return resultFuture;
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * The read of the preferred car is chained after a sync. With ignoreFailure false, a failed
     * sync fails the returned future and getPreferredCar is never called, because transformAsync
     * skips its function when the input fails.
     */
    public ListenableFuture<PlaceModel> refreshPreferredCar(boolean ignoreFailure) {
        ListenableFuture<Void> voidFuture = syncCars();

        if (ignoreFailure) {
            voidFuture = FutureChains.ignoreFailure(voidFuture);
        }

        return Futures.transformAsync(
            voidFuture, new AsyncFunction<Void, PlaceModel>() {
                @Override
                public ListenableFuture<PlaceModel> apply(Void aVoid) {
                    return getPreferredCar();
                }
            }, MoreExecutors.directExecutor()
        );
    }

    /**
     * Syncs cars data.
     * <p>
     * If there is already a pending sync, the future of that sync operation is returned.
     */
    public synchronized ListenableFuture<Void> syncCars() {
        // A new sync starts only when none has run or the last one is done. Example: two calls
        // made while a refresh is pending both get the same future; a call made after it completes
        // starts a new refresh.
        if (carInfoFuture == null || carInfoFuture.isDone()) {
            final SettableFuture<Void> syncResult = SettableFuture.create();
            // Published before any callback is attached, so a later call made while this sync is
            // pending returns it instead of starting another.
            carInfoFuture = syncResult;

            Futures.addCallback(providerFuture, new FutureCallback<CarsProvider>() {
                @Override
                public void onSuccess(CarsProvider provider) {
                    // If syncResult was already completed, no module refresh is started.
                    if (syncResult.isDone()) {
                        return;
                    }
                    FutureListener<Void> resultCallback = new FutureListener<>(syncResult);
                    Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
                    // The refresh outcome goes through ResultCallback into the FutureListener,
                    // which completes syncResult. Failures carry the message "Cars sync failed".
                    ListenableFuture syncFuture = provider.carsModule.refresh();
                    ResultCallback callback = new ResultCallback(resultCallback, "Cars sync failed");
                    // Main-thread listeners are notified through the main-thread executor.
                    Executor executor = ((Object) resultCallback) instanceof MainThreadListener
                            ? MainThreadExecutor.mainThreadExecutor : MoreExecutors.directExecutor();
                    Futures.addCallback(syncFuture, callback, executor);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed provider also fails the sync. Because syncResult is then done, the
                    // next syncCars call creates a new one.
                    syncResult.setException(t);
                }
            }, MoreExecutors.directExecutor());

        }

        // Returns either the future just created or the one still pending.
        return carInfoFuture;
    }

}
