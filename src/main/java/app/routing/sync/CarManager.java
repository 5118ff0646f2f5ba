/*
 * Keeps the driver's car list and the preferred car up to date from repository syncs. refresh()
 * starts a data-store sync of Car objects unless one is already running, and either outcome then
 * re-reads all cars through fetchCars, which falls back to the last cached list, marked inactive,
 * when the read fails. On success CarsSyncSuccessHandler marks the cars active, completes
 * carsFuture, caches the list and calls updatePreferredCar. That method sorts by lastUpdated,
 * takes the first car, reports its key to the registered StringListener and reverse-geocodes its
 * position. Readers get results through getAllPlaces, which waits on carsFuture, and through
 * getCurrent, which hands out carCache's future.
 */
package app.routing.sync;

import android.util.Log;

import com.google.common.primitives.Longs;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import app.entity.model.Car;
import app.events.EventBus;
import app.events.EventType;
import app.geo.future.FutureChains;
import app.geo.future.ResettableFuture;
import app.geo.util.SortOrder;
import app.repository.init.SyncResult;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.FutureListener;
import app.text.Helpers;
import app.user.provider.StringListener;
import places.category.ListItemCallback;
import places.util.PlaceComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Module that responsible for loading data about driver's cars from the network or cache and
 * determine the preferred car to route to.
 */
public class CarManager implements RouteStore {

    public static final String TAG = "m";

    public final Repository repository;

    /**
     * Supplies the future that getCurrent returns for the preferred car.
     */
    public final ResettableFuture<Car> carCache = new ResettableFuture<>();

    /**
     * Not final because each sync replaces it with a new future once the old one is done. A
     * SettableFuture can be set only once.
     */
    public SettableFuture<List<Car>> carsFuture = SettableFuture.create();
    /**
     * An AtomicReference, so setCallback can swap the listener without taking the manager's lock
     * while determinePreferredCarByDate reads it.
     */
    public AtomicReference<StringListener> preferredCarListener = new AtomicReference<>();
    /**
     * The sync in flight. refresh() reuses it until it is done.
     */
    public ListenableFuture<Void> syncFuture;
    public final AddressUtils addressUtils;
    /**
     * The last list fetched successfully. fetchCars returns it when the data store read fails.
     */
    public List<Car> cachedCars;


    /**
     * Longs.compare avoids the overflow that subtracting two long timestamps could cause. The
     * ordering direction comes from the SortOrder passed to OrderedComparator.
     */
    public static final Comparator<Car> BY_DATE_DESC = new PlaceComparators.OrderedComparator<Car>(SortOrder.DESCENDING) {

        @Override
        public int compareItems(Car o1, Car o2) {
            return Longs.compare(o1.lastUpdated, o2.lastUpdated);
        }
    };

    public CarManager(Repository repository, AddressUtils addressUtils) {
        String message = "CarsModule!!!    " + this;

        this.repository = repository;
        this.addressUtils = addressUtils;
    }


    @Override
    public synchronized ListenableFuture<Car> getCurrent() {
        return carCache.getFuture();
    }


    @Override
    public synchronized ListenableFuture<List<Car>> getAllPlaces() {
        // Waits on whichever carsFuture is current at call time, then hands out a new ArrayList,
        // so callers that change the list do not change the one shared with cachedCars. The Car
        // objects inside are still shared.
        return Futures.transformAsync(carsFuture, new AsyncFunction<List<Car>, List<Car>>() {
            @Override
            public ListenableFuture<List<Car>> apply(List<Car> input) {
                SettableFuture<List<Car>> listFuture = SettableFuture.create();
                List<Car> carList = new ArrayList<>();
                carList.addAll(input);

                listFuture.set(carList);

                return listFuture;
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public void setCallback(StringListener callback) {
        preferredCarListener.set(callback);
    }

    @Override
    public synchronized ListenableFuture<Void> refresh() {
        // Only one sync runs at a time. While syncFuture is pending, repeated calls get that same
        // future instead of starting another synchronize.
        if (syncFuture == null || syncFuture.isDone()) {
            Objects.requireNonNull(repository);
            SettableFuture<SyncResult> carsSyncFuture = SettableFuture.create();
            // The data store reports through FutureListener into carsSyncFuture, and the chain
            // below waits on that future.
            repository.getDataStore().synchronize(Car.class, new FutureListener(carsSyncFuture));

            // The success branch goes to onSyncSuccess and the failure branch to onSyncFailure.
            // Both re-read the car list, so the returned future completes only after that
            // follow-up work.
            syncFuture = FutureChains.chainAsyncWithExecutor(carsSyncFuture,
                    new AsyncFunction<SyncResult, Void>() {
                        @Override
                        public ListenableFuture<Void> apply(final SyncResult input) {
                            return onSyncSuccess(input);
                        }
                    }, new AsyncFunction<Throwable, Void>() {
                        @Override
                        public ListenableFuture<Void> apply(final Throwable input) {
                            // Logs the wrapped cause's message when there is a cause, otherwise
                            // the throwable's own message.
                            Log.e(TAG, Helpers.newBuilder("Sync failed: ")
                                    .append(input.getCause() != null ? input.getCause().getMessage() : input.getMessage())
                                    .toString());
                            return onSyncFailure(input);
                        }
                    }, MoreExecutors.directExecutor());
        }
        return syncFuture;
    }


    private synchronized ListenableFuture<Void> onSyncSuccess(SyncResult result) {
        String message = "onSyncSuccess(); " + result;

        // Posts one NEW_CAR_ADDED per sync whenever created is above zero, not one per car. For
        // example, created = 2 posts a single event.
        if (result.created > 0) {
            EventBus.INSTANCE.post(EventType.NEW_CAR_ADDED);
        }

        // A done future is replaced so CarsSyncSuccessHandler can set the new list. A
        // still-pending one is kept, so callers already waiting in getAllPlaces receive this
        // sync's list.
        if (carsFuture.isDone()) {
            carsFuture = SettableFuture.create();
        }

        // The fetched list flows into CarsSyncSuccessHandler. A fetch that fails even after the
        // cache fallback skips the handler and fails the sync future.
        return Futures.transformAsync(fetchCars(), new CarsSyncSuccessHandler(this), MoreExecutors.directExecutor());
    }

    private synchronized ListenableFuture<Void> onSyncFailure(Throwable failure) {
        String message = "onSyncFailure(); " + failure;
        if (carsFuture.isDone()) {
            carsFuture = SettableFuture.create();
        }


        // The cars are read again even after a failed sync. EmptyListCheck receives the sync
        // failure so it stays available later, for example to FailureForwarder through regFailure.
        return Futures.transformAsync(fetchCars(), new EmptyListCheck(this, failure), MoreExecutors.directExecutor());
    }


    /*
        Retrieves all cars from the repository. On failure falls back to the cached list of cars,
        marking them inactive, or fails if there is no cached list.
     */
    public final ListenableFuture<List<Car>> fetchCars() {
        Objects.requireNonNull(repository);
        SettableFuture<List<Car>> carListFuture = SettableFuture.create();

        // ListItemCallback receives the data store's answer for carListFuture.
        repository.getDataStore().retrieveAll(Car.class, new ListItemCallback(true, carListFuture));
        // catchingAsync replaces any failure of the retrieval with the fallback below. A
        // successful read passes through unchanged.
        return Futures.catchingAsync(carListFuture, Throwable.class, new AsyncFunction<Throwable, List<Car>>() {

            @Override
            public ListenableFuture<List<Car>> apply(Throwable throwable) {
                Log.e(TAG, Helpers.newBuilder("Failed to sync cars, fallback to cached list, reason: ")
                        .append(throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage())
                        .toString());
                ListenableFuture<List<Car>> future;

                // A null or empty cache counts as no cache, so the original error is passed on.
                if (cachedCars != null && !cachedCars.isEmpty()) {
                    // Marks the cached cars inactive in place. These are the same Car objects
                    // earlier handed out through carsFuture, so holders of them see isActive
                    // become false.
                    applyCarState(CarManager.this, cachedCars, false);
                    future = Futures.immediateFuture(cachedCars);
                } else {
                    future = Futures.immediateFailedFuture(throwable);
                }

                return future;
            }
        }, MoreExecutors.directExecutor());
    }


    public static ListenableFuture<Void> updatePreferredCar(
            final CarManager carsModule, List<Car> infos) {
        Objects.requireNonNull(carsModule);

        String message = "updatePreferredCar(); carInfos = " + infos;

        final Executor executor = MoreExecutors.directExecutor();
        // The preferred car is chosen by date. On success the chain continues with
        // PreferredCarUpdateFunction; on failure, including the empty-list ApiException, it
        // continues with PreferredCarFailureFunction. The direct executor runs both on the
        // completing thread.
        ListenableFuture<Car> preferredCarFuture = determinePreferredCarByDate(carsModule, infos);
        return FutureChains.chainAsync(preferredCarFuture, new PreferredCarUpdateFunction(carsModule),
                new PreferredCarFailureFunction(carsModule), executor);
    }

    private static ListenableFuture<Car> determinePreferredCarByDate(CarManager carsModule,
                                                                                              List<Car> carInfos) {
        String message = "determinePreferredCarByDate(); carInfos = " + carInfos;

        ListenableFuture<Car> future;
        // A null or empty list fails with NO_CAR_FOUND instead of yielding a null car.
        if (carInfos == null || carInfos.isEmpty()) {
            future = Futures.immediateFailedFuture(new ApiException(
                    ErrorCode2.NO_CAR_FOUND,
                    "Empty car list"));
        } else {
            StringListener preferredCarListener = carsModule.preferredCarListener.get();

            // Sorts the caller's list in place. After a sync this is the same list object held by
            // carsFuture and cachedCars, so their order changes too.
            Collections.sort(carInfos, BY_DATE_DESC);
            Car candidate = carInfos.get(0);
            // The listener hears the candidate's key before geocoding finishes. It is skipped when
            // no listener is registered or the car has no key.
            if (preferredCarListener != null && candidate.getCarKey() != null) {
                preferredCarListener.onResult(candidate.getCarKey());
            }

            // A car without a location passes a null position to reverseGeocode. The geocoding
            // result and the candidate then go to CarUpdateFunction.
            future = Futures.transformAsync(carsModule.addressUtils.reverseGeocode(
                    candidate.location != null ? candidate.location.position : null),
                    new CarUpdateFunction(carsModule, candidate), MoreExecutors.directExecutor());
        }
        return future;
    }


    public static void applyCarState(final CarManager module, List<Car> carList, boolean reachable) {
        Objects.requireNonNull(module);
        String message = "updateDataState(); list = " + carList;

        // Sets isActive on each car. An empty list changes nothing; a null list throws
        // NullPointerException from the loop.
        for (Car carInfo : carList) {
            carInfo.isActive = reachable;
        }
    }

}
