/*
 * Android service that owns a guidance session and is both bound and started. onBind and onRebind
 * also start it, so it stays alive after its clients unbind, and onStartCommand returns
 * START_STICKY. onCreate takes its dependencies by hand from the application's Dagger component.
 * The route methods return Guava futures instead of blocking, and register any callbacks on the
 * direct executor. The NavigationRegistry singleton is shared state, read lazily through
 * getGuidanceController; stopGuidance tears it down and then stops the service.
 */
package com.here.hereautomobilecompanion.controller.route.guidance;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.UserModeController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.dagger.BaseService;
import com.here.hereautomobilecompanion.notification.NotificationsManager;
import com.jaguar.routeplanner.R;

import app.controller.PositionTracker;
import app.route.task.CreateGuidanceRouteTask;
import app.route.task.RouteFailureException;
import app.guidance.reroute.CancelNotificationsListener;
import app.guidance.reroute.CarModeListener;
import app.guidance.reroute.GuidanceNotifier;
import app.guidance.reroute.NavigationRegistry;
import app.guidance.reroute.RecalcFallbackFunction;
import app.guidance.reroute.RerouteResultListener;
import app.guidance.reroute.RouteResultFunction;
import app.inject2.DaggerAppComponent;
import app.place.model.BasePlace;
import app.place.model.RouteLocation;
import app.result.FutureListener;
import location.listener.LocationException;
import app.events.EventBus;
import app.events.EventType;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import app.sender.model.PlaceModel;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.geo.future.FutureChains;

import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Service that controls guidance related tasks
 */
public class GuidanceService extends BaseService {
    //region Class Members
    public static final String TAG = GuidanceService.class.getSimpleName();

    /**
     * One binder per service instance, returned on every bind; same-process clients reach this
     * object through LocalBinder.getService.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Pending route work; onBind cancels it, allowing interruption, whenever it is non-null.
     */
    public Future routeFuture;
    @Inject
    public CarInfoController carInfoController;
    /**
     * Null until getGuidanceController first runs, so read it through that method.
     */
    public NavigationRegistry guidanceController;
    @Inject
    public RouteController routeController;
    /**
     * Cleared by stopGuidance.
     */
    public boolean running;
    @Inject
    public NotificationsManager notificationsManager;
    /**
     * Listener kept on the registry while guidance is in the foreground; stopGuidanceForeground
     * removes it and sets this to null.
     */
    public GuidanceNotifier navigationListener;
    /**
     * Created in onCreate, so it is null before the service is created.
     */
    public CancelNotificationsListener guidanceNotifier;
    @Nullable
    public Map mapView;
    public CarModeListener callback = new CarModeListener(this);

    /**
     * setRoute replaces this once it is completed, so anyone holding an earlier instance keeps the
     * old result.
     */
    public SettableFuture<RouteBase> routeResult = SettableFuture.create();
    public boolean autoStartEnabled = false;
    @Inject
    public UserModeController userModeController;
    public boolean routeCalculating = false;
    public boolean limitWalkingDistance = false;
    public boolean notified = false;
    public boolean sessionActive = true;

    //endregion

    @Singleton
    public GuidanceService() {
        System.identityHashCode(this);
    }

    //region Public
    @Override
    public IBinder onBind(Intent intent) {
        // Make sure service is started so that it won't stop when the app is close
        // while navigation is on going
        System.identityHashCode(this);
        // Leaves foreground state first. startService then puts the service into the started
        // state, so it keeps running after every client unbinds.
        stopGuidanceForeground();
        startService(new Intent(this, GuidanceService.class));
        if (routeFuture != null)
            routeFuture.cancel(true);

        return binder;
    }

    @Override
    public void onCreate() {
        // Dependencies are assigned by hand from the application's component before
        // super.onCreate. The application must be a CompanionApp whose component is a
        // DaggerAppComponent, or the casts throw ClassCastException.
        CompanionApp application = (CompanionApp) getApplicationContext();

        DaggerAppComponent component = (DaggerAppComponent) application.component;
        notificationsManager = component.provideNotificationsManagerProvider.get();
        routeController = component.createRouteController();
        carInfoController = component.provideCarInfoControllerProvider.get();
        userModeController = component.provideUserModeControllerProvider.get();

        super.onCreate();
        // This boolean resource turns on the distance checks in validateRouteDistance.
        limitWalkingDistance = getResources().getBoolean(R.bool.limit_walking_distance);
        guidanceNotifier = new CancelNotificationsListener(this);
    }

    @Override
    public void onDestroy() {
        System.identityHashCode(this);
        // Drops the map reference, then stopGuidance halts navigation, unhooks the registry
        // listeners and resets the user mode.
        mapView = null;
        super.onDestroy();
        stopGuidance();
        stopGuidanceForeground();
    }

    @Override
    public void onRebind(Intent intent) {
        System.identityHashCode(this);
        // As in onBind, a rebinding client also puts the service back into the started state.
        startService(new Intent(this, GuidanceService.class));
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.identityHashCode(this);
        // START_STICKY asks Android to recreate the service after it is killed. The intent is
        // never read here, so a null intent on that restart is not dereferenced.
        return START_STICKY;
    }

    /**
     * The route's tag is cast to RouteEditor, which throws ClassCastException for any other tag,
     * and is asked to update the car in its route elements. The returned future is reachable only
     * through the RerouteResultListener, so only that listener can complete it.
     */
    public static ListenableFuture editRoute(GuidanceService service, RouteBase route, boolean byDefaultCar) {
        SettableFuture<RouteBase> future = SettableFuture.create();
        RouteTag routeTag = route.getTag();
        RerouteResultListener listener = new RerouteResultListener(service, byDefaultCar, future, route);
        ((RouteEditor) routeTag).updateCarInRouteElements(false, listener);
        return future;
    }

    /**
     * A null userLocation fails the returned future instead of throwing. A null pedRoute, or a
     * userPlace that buildRoute turns into null, throws NullPointerException from the
     * Preconditions checks before any future exists. A null destination is passed on as a null
     * Place2.
     */
    public static ListenableFuture calculateCarRoute(GuidanceService service, RouteBase pedRoute, @Nullable BasePlace userLocation, @Nullable BasePlace destination, boolean avoidHighways) {
        // do we want to handle the case here where user location is not available?
        if (userLocation == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("userLocation must not be null"));
        } else {
            Place2 destinationPlace;
            if (null == destination) {
                destinationPlace = null;
            } else {
                destinationPlace = destination.buildRoute();
            }
            SettableFuture<RouteBase> future = SettableFuture.create();

            RouteController routeController = service.routeController;
            Place2 userPlace = userLocation.buildRoute();
            FutureListener listener = new FutureListener(future);
            Preconditions.checkNotNull(pedRoute, "route must not be null");
            Preconditions.checkNotNull(userPlace, "userPlace must not be null");
            Preconditions.checkNotNull(listener, "callback must not be null");
            // The task waits on routeController.servicesFuture with the direct executor. It runs
            // on the thread that completes that future, or at once if the future is already done.
            // The FutureListener, handed to the task twice, holds the only reference to the
            // returned future.
            CreateGuidanceRouteTask task = new CreateGuidanceRouteTask(routeController, listener, pedRoute,
                    userPlace, destinationPlace, avoidHighways, listener);
            // the route is created once the route controller is ready
            Futures.addCallback(routeController.servicesFuture, task, directExecutor());

            return future;
        }
    }

    /**
     * Resolves to true when the route passes, and fails with RouteFailureException when a distance
     * exceeds 50000 in the units distanceTo returns. With limitWalkingDistance off it is already
     * true on return. A non-car route is checked synchronously over its elements; a car route
     * waits on the preferred car.
     */
    public final ListenableFuture<Boolean> validateRouteDistance(@NonNull RouteBase route, final boolean newRouteByCar) throws LocationException {
        SettableFuture<Boolean> future = SettableFuture.create();
        boolean walkLimitReached = false;

        if (!limitWalkingDistance)
            future.set(true);
        else {
            if (!newRouteByCar) {
                List<RouteElement> elemList = route.getElements();
                // The list must hold at least one element, since get(0) is read before the loop.
                // elem then tracks the previous ACTIVE element, starting from element 0.
                RouteElement elem = elemList.get(0);
                for (RouteElement nextElem : elemList) {
                    // An inactive element is skipped and never becomes the previous element.
                    if (nextElem.getStatus() != ConnectionStatus.ACTIVE) {
                        continue;
                    }

                    // When element 0 is ACTIVE, the first pass sees it against itself and measures
                    // nothing. Example: with ACTIVE elements A then B, where B is pedestrian, the
                    // destinations of A and B are compared. A distance of 60000 stops the loop and
                    // fails the future; 40000 moves on with elem = B.
                    if (elem != nextElem && null != elem) {
                        // find out if it's walking
                        if (nextElem.getTransportMode() == RouteOptions.TransportMode.PEDESTRIAN) {
                            double distanceTo = elem.getDestination().getLocation().position.distanceTo(nextElem.getDestination().getLocation().position);
                            if (distanceTo > 50000) {
                                walkLimitReached = true;
                                break;
                            }
                        }
                    }
                    elem = nextElem;
                }
                // failed case
                if (walkLimitReached) {
                    future.setException(new RouteFailureException());
                } else {
                    future.set(true);
                }
            } else {
                // calc distance to future car location
                final GeoCoordinate position = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
                // The user's last known coordinate is captured before the asynchronous car lookup.
                // On success, the car's place becomes a RouteLocation, and its distance to that
                // coordinate is checked against the same 50000 limit.
                ListenableFuture preferredCar = carInfoController.getPreferredCar();
                Futures.addCallback(preferredCar, new FutureCallback() {

                    @Override
                    public void onSuccess(@Nullable Object result) {
                        RouteLocation currentLocation = new RouteLocation((PlaceModel) result, false);
                        if (currentLocation.position.distanceTo(position) > 50000) {
                            future.setException(new RouteFailureException());
                        } else {
                            future.set(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed car lookup is logged and passed on unchanged as the future's
                        // failure.
                        Log.e(TAG, "Failed to route onCarRouteCalculated: " + throwable.getMessage());
                        future.setException(throwable);
                    }
                }, directExecutor());
            }
        }
        return future;
    }

    /**
     * Hands the preferred-car future, a RouteResultFunction and a RecalcFallbackFunction to
     * FutureChains.chainAsyncWithExecutor on the direct executor, and returns that future as is.
     * Both functions receive this service, route1, route and byCar, in that order.
     */
    public final ListenableFuture calculateRouteWithCarInfo(BasePlace route, RouteBase route1, boolean byCar) {
        return FutureChains.chainAsyncWithExecutor(
                carInfoController.getPreferredCar(),
                new RouteResultFunction(this, route1, route, byCar),
                new RecalcFallbackFunction(this, route1, route, byCar),
                directExecutor()
        );
    }

    /**
     * The registry shared with the screens that follow guidance (NavigationRegistry.Holder).
     */
    public final NavigationRegistry getGuidanceController() {
        // The registry is fetched on first use and cached, so stopGuidance and
        // stopGuidanceForeground have it even when nothing fetched it earlier.
        if (guidanceController == null) {
            guidanceController = NavigationRegistry.Holder.INSTANCE;
        }
        return guidanceController;
    }


    public void setRoute(RouteBase route) {
        // A SettableFuture can be set only once, so a done or missing one is replaced first.
        // Example: the first call sets the future created with the field; the second finds it
        // done, makes a new one and sets that, while earlier readers keep the first route.
        if (routeResult == null || routeResult.isDone()) {
            routeResult = SettableFuture.create();
        }
        routeResult.set(route);
    }


    public final void stopGuidanceForeground() {
        // Unregisters and forgets the foreground listener; stopForeground(true) then leaves
        // foreground state and removes its notification.
        getGuidanceController().removeListener(navigationListener);
        navigationListener = null;
        stopForeground(true);
    }


    /**
     * Stops the NavigationManager and removes the custom notification
     */
    public void stopGuidance() {
        System.identityHashCode(this);
        running = false;
        NavigationRegistry registry = getGuidanceController();
        // NavigationManager is touched only when the map engine is initialized and navigation is
        // not IDLE. Map updates are switched to NONE before the stop call.
        if (MapEngine.isInitialized()
                && NavigationManager.getInstance().getRunningState() != NavigationManager.NavigationState.IDLE) {
            registry.setMapUpdateMode(NavigationManager.MapUpdateMode.NONE);
            NavigationManager.getInstance().stop();
        }
        ((PositionTracker) PositionTracker.Holder.INSTANCE).removeCallback(registry.positionListener);
        EventBus.INSTANCE.unsubscribe(registry.eventListener, EventType.USER_MODE_CHANGED);
        stopGuidanceForeground();
        userModeController.applyUserMode(null);
        stopSelf();
    }

    //endregion

    //region Inner Classes
    public class LocalBinder extends Binder {
        /**
         * Gives same-process clients the running service instance itself.
         */
        public GuidanceService getService() {
            return GuidanceService.this;
        }
    }
    //endregion
}
