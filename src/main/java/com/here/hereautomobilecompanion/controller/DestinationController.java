/*
 * Exposes favorite, home and shared destination lists as futures chained on placesFuture, and
 * doubles as a Dagger module that provides the controller. The constructor creates the event
 * listener, starts repository initialization with PlacesInitListener, subscribes to places and
 * route events, and then starts a favorites refresh that waits on placesFuture. Each getter has
 * two stages: a FutureListener copies the module's raw Place2 list into an intermediate
 * SettableFuture, and a list function then turns that list into BasePlace results. Sync and busy
 * notifications go to weakly held DestinationListeners, and busy state is counted so that
 * overlapping operations stay busy until all of them finish. Every location update triggers a new
 * favorites refresh.
 */
package com.here.hereautomobilecompanion.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoPosition;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;

import app.controller.DestinationEventListener;
import app.controller.GetHomePlacesFunction;
import app.controller.HomePlacesLimitFunction;
import app.controller.PlacesInitListener;
import app.controller.SearchResultsFunction;
import app.controller.UserDistanceFunction;
import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import app.future.util.FutureHelper;
import app.geo.observable.WeakList;
import location.listener.LocationSource;
import app.place.model.BasePlace;
import app.repository.init.RepositoryHolder;
import app.result.FutureListener;
import app.sender.model.Place2;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

/**
 * Simple controller with ability to get favorite, home and shared destinations.
 */
@Module
public class DestinationController implements LocationSource.Listener {
    /**
     * All three getters and refreshPlaces chain on this future. Their results stay pending until
     * it is completed, and they fail if it fails.
     */
    public final SettableFuture<PlacesProvider> placesFuture = SettableFuture.create();
    /**
     * Created first in the constructor because the subscription below registers it for five event
     * types.
     */
    public final EventListener eventListener;

    @Singleton
    @Provides
    public static DestinationController provideController() {
        return new DestinationController();
    }

    public DestinationController() {
        eventListener = new DestinationEventListener(this);

        // PlacesInitListener receives the controller itself, so the initialization outcome can be
        // applied to this instance.
        RepositoryHolder.initialize2(new PlacesInitListener(this));

        EventType[] events = new EventType[]{EventType.PLACES_SYNC_STARTED,
                EventType.PLACES_SYNC_FINISHED,
                EventType.PLACES_UPDATED,
                EventType.PLACES_UPDATED_SILENTLY,
                EventType.ROUTES_UPDATED
        };
        EventBus.INSTANCE.subscribe(eventListener, events);
        // Although declared below, listeners, syncCount and syncing are already initialized here,
        // because Java runs all field initializers before the constructor body.
        refreshPlaces();
    }

    /**
     * Called by notifySyncState and notifyBusyState. An exception thrown by an implementation is
     * caught and ignored.
     */
    public interface DestinationListener {
        void onSyncStarted();

        void onSyncFinished();

        void onBusyChanged(boolean isBusy);
    }

    /**
     * Iteration yields WeakReferences. A reference that is cleared is skipped in both notify
     * methods, so an unreferenced listener stops receiving calls.
     */
    public final WeakList<DestinationListener> listeners =
            new WeakList<>(new CopyOnWriteArrayList<>());
    /**
     * Net count of busy(true) minus busy(false) calls. Example: true, true, false leaves 1, so
     * listeners still receive onBusyChanged(true).
     */
    public final AtomicInteger syncCount = new AtomicInteger();
    public final AtomicBoolean syncing = new AtomicBoolean();

    /**
     * Chains the module's favorites list through SearchResultsFunction. Because the whole getter
     * runs under this object's lock, concurrent getter calls build their chains one at a time.
     */
    public synchronized ListenableFuture<List<BasePlace>> getFavoritePlaces() {
        AsyncFunction<PlacesProvider, List<BasePlace>> function =
                new AsyncFunction<PlacesProvider, List<BasePlace>>() {
            @Override
            public ListenableFuture<List<BasePlace>> apply(PlacesProvider result) {
                final SettableFuture<List<Place2>> intermediateFuture = SettableFuture.create();
                final FutureListener<List<Place2>> resultCallback =
                        new FutureListener<>(intermediateFuture);
                Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
                // A null placesModule throws here, and transformAsync turns that exception into a
                // failed returned future.
                Preconditions.checkNotNull(result.placesModule, "resultCallback must not be null");
                FutureHelper.addListCallback(result.placesModule.getFavoritesFuture(), resultCallback,
                        "Getting favorites places failed");

                // Inside this anonymous class, this is the AsyncFunction instance, not the
                // controller, so that instance is what SearchResultsFunction receives.
                return Futures.transform(intermediateFuture, new SearchResultsFunction(this),
                        MoreExecutors.directExecutor());
            }
        };

        return Futures.transformAsync(placesFuture, function, MoreExecutors.directExecutor());
    }

    /**
     * Unlike the other getters, the second stage is asynchronous: GetHomePlacesFunction receives
     * the provider as well and returns its own future.
     */
    public synchronized ListenableFuture<List<BasePlace>> getHomePlaces() {
        AsyncFunction<PlacesProvider, List<BasePlace>> function =
                new AsyncFunction<PlacesProvider, List<BasePlace>>() {
                    @Override
                    public ListenableFuture<List<BasePlace>> apply(PlacesProvider result) {
                        final SettableFuture<List<Place2>> intermediateFuture = SettableFuture.create();
                        final FutureListener<List<Place2>> resultCallback =
                                new FutureListener<>(intermediateFuture);
                        Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
                        FutureHelper.addListCallback(result.placesModule.getHomeFuture(), resultCallback,
                                "Getting home places failed");

                        return Futures.transformAsync(intermediateFuture, new GetHomePlacesFunction
                                (this, result), MoreExecutors.directExecutor());
                    }
                };

        return Futures.transformAsync(placesFuture, function, MoreExecutors.directExecutor());
    }

    /**
     * Reads the categorized list and maps it through HomePlacesLimitFunction.
     */
    public synchronized ListenableFuture<List<BasePlace>> getSharedPlaces() {
        AsyncFunction<PlacesProvider, List<BasePlace>> function =
                new AsyncFunction<PlacesProvider, List<BasePlace>>() {
            @Override
            public ListenableFuture<List<BasePlace>> apply(PlacesProvider result) {
                final SettableFuture<List<Place2>> intermediateFuture = SettableFuture.create();
                final FutureListener<List<Place2>> resultCallback =
                        new FutureListener<>(intermediateFuture);
                Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
                FutureHelper.addListCallback(result.placesModule.getCategorizedFuture(), resultCallback,
                        "Getting shared places failed");
                return Futures.transform(intermediateFuture, new HomePlacesLimitFunction(this),
                        MoreExecutors.directExecutor());
            }
        };

        return Futures.transformAsync(placesFuture, function, MoreExecutors.directExecutor());
    }

    /**
     * true calls onSyncStarted and false calls onSyncFinished on each live listener. An empty
     * catch isolates failures, so one throwing listener does not stop the rest.
     */
    public final void notifySyncState(boolean started) {

        for (WeakReference<DestinationListener> reference : listeners) {
            DestinationListener listener = reference.get();

            try {
                if (listener != null) {
                    if (started) {
                        listener.onSyncStarted();
                    } else {
                        listener.onSyncFinished();
                    }
                }
            } catch (Exception cause) {

            }
        }
    }

    /**
     * Listeners receive the aggregate state after the counter update, not the individual change.
     * Example: with one operation already pending, busy(false) brings the counter to 0 and reports
     * false.
     */
    public final void notifyBusyState(boolean busy) {
        if (busy) {
            syncCount.incrementAndGet();
        } else {
            syncCount.decrementAndGet();
        }

        final boolean isBusy = syncCount.get() > 0;

        for (WeakReference<DestinationListener> reference : listeners) {
            DestinationListener listener = reference.get();

            try {
                if (listener != null) {
                    listener.onBusyChanged(isBusy);
                }
            } catch (Exception cause) {

            }
        }
    }

    /**
     * The transformed future is not kept. UserDistanceFunction still runs when the favorites
     * arrive, because transform registers a listener on its input; a favorites failure skips it
     * silently.
     */
    public final synchronized void refreshPlaces() {
        final ListenableFuture<List<BasePlace>> future = getFavoritePlaces();
        Futures.transform(future, UserDistanceFunction.INSTANCE, MoreExecutors.directExecutor());
    }

    /**
     * Status changes are ignored; only position updates trigger work.
     */
    @Override
    public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {

    }

    /**
     * Each position update re-fetches favorites.
     */
    @Override
    public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition position) {
        refreshPlaces();
    }
}
