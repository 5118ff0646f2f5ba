/*
 * Builds the route services once the repositories have initialized and passes route requests to
 * them, while an event bus listener tracks whether a route sync is running. Each request method
 * attaches a callback to servicesFuture with a direct executor. A request made before
 * initialization therefore waits, and one made after runs at once on the caller's thread.
 * Initialization failures reach callers as SDK_INIT_FAILED errors through ServicesCallback, except
 * in requestRouteById. Static helpers sort ApiException error codes and messages into routing,
 * routing option and partial sync failures.
 */
package com.here.hereautomobilecompanion.controller.route;

import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.automotive.sdk.mobile.routing.GuidanceRouteBuilder;
import com.here.hereautomobilecompanion.application.CompanionAppContext;

import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import app.place.model.BasePlace;
import app.repository.init.RepositoryHolder;
import app.repository.init.SyncResult;
import app.result.ApiException;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.ErrorCodes;
import app.result.FutureListener;
import app.result.Listener;
import app.result.Result;
import app.route.task.ClearRouteCallback;
import app.route.task.PendingRouteTask;
import app.route.task.RouteFetchCallback;
import app.route.task.RouteRefreshCallback;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.routing.transit.ServiceHolder;
import app.sender.model.Place2;
import app.text.Helpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public class RouteController {

    @Inject
    public CompanionAppContext companionAppContext;
    /**
     * This is completed exactly once by the initialize2 callback, either with the three services
     * or with that result's exception.
     */
    public final SettableFuture<RouteServices> servicesFuture;
    public final AtomicBoolean syncing;
    /**
     * This holds 0 until the first ROUTES_SYNC_FINISHED event. The atomics let other threads read
     * the sync state that the listener writes.
     */
    public final AtomicLong lastSyncTime;
    public final EventListener syncListener;

    @Inject
    public RouteController() {
        syncing = new AtomicBoolean();
        lastSyncTime = new AtomicLong();
        syncListener = new EventListener() {
            @Override
            public void onEvent(EventType event, Bundle args) {
                // A finished event clears the flag and records the time; any other event type
                // leaves both unchanged.
                if (event == EventType.ROUTES_SYNC_STARTED) {
                    syncing.set(true);
                } else if (event == EventType.ROUTES_SYNC_FINISHED) {
                    syncing.set(false);
                    lastSyncTime.set(System.currentTimeMillis());
                }
            }
        };
        servicesFuture = SettableFuture.create();
        RepositoryHolder.initialize2(new Listener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                // Any status other than SUCCESS is treated as failure, and its exception is passed
                // on to every waiting request.
                if (result.status == Result.Status.SUCCESS) {
                    servicesFuture.set(new RouteServices(new RoutesProvider(),
                            new ServiceHolder(), new GuidanceRouteBuilder()));
                } else {
                    servicesFuture.setException(result.exception);
                }
            }
        });
        EventBus.INSTANCE.subscribe(syncListener, EventType.ROUTES_SYNC_STARTED, EventType.ROUTES_SYNC_FINISHED);
    }

    /**
     * Car destinations go through createRoute without the built place; every other type uses
     * createRouteTo with it. Both branches reject a null callback first.
     */
    public static void createRoute(RouteController routeCtrl, ServiceHolder routeBuilder, BasePlace to, Listener<RouteBase> callback) {
        // The place is built before the callback is checked, so buildRoute still runs when the
        // callback is null.
        Place2 destination = to.buildRoute();
        if (destination.getType() == Place2.PlaceType.CAR) {
            Preconditions.checkNotNull(callback, "callback must not be null");
            Callbacks.addListenerUnknown(routeBuilder.service.createRoute(), callback, "Failed to create route to car");
        } else {
            Preconditions.checkNotNull(callback, "callback must not be null");
            Callbacks.addListenerUnknown(routeBuilder.service.createRouteTo(destination), callback, "Failed to create quick route");
        }
    }

    public void requestActiveRoute(final Listener<RouteBase> callback) {
        Preconditions.checkNotNull(callback, "callback must not be null");
        // With the direct executor, the provider call runs on the thread that completed
        // servicesFuture, or right here if it is already done.
        Futures.addCallback(servicesFuture, new ServicesCallback<RouteBase>(callback) {
            @Override
            public void onSuccess(RouteServices result) {
                result.routesProvider.requestActiveRoute(callback);
            }
        }, MoreExecutors.directExecutor());
    }

    public void requestRecentRoutes(final Listener<List<RouteBase>> callback) {
        Preconditions.checkNotNull(callback, "callback must not be null");
        Futures.addCallback(servicesFuture, new ServicesCallback<List<RouteBase>>(callback) {
            @Override
            public void onSuccess(RouteServices result) {
                RoutesProvider provider = result.routesProvider;
                Preconditions.checkNotNull(callback, "resultCallback must not be null");
                Callbacks.addListListener(provider.routeRepositoryModule.getExtraRoutes(), callback, "Getting recent routes failed");
            }
        }, MoreExecutors.directExecutor());
    }

    public void requestRouteById(final Listener<RouteBase> callback, final String routeId) {
        Preconditions.checkNotNull(callback, "callback must not be null");
        Preconditions.checkNotNull(routeId, "objectId must not be null");
        // This uses a plain FutureCallback, so an initialization failure reaches the caller as a
        // bare ERROR result without the SDK_INIT_FAILED exception that the other requests report.
        Futures.addCallback(servicesFuture, new FutureCallback<RouteServices>() {
            @Override
            public void onSuccess(RouteServices result) {
                RoutesProvider provider = result.routesProvider;
                // The fetch callback also receives the services, so it can work with them once the
                // repository returns the route.
                RouteFetchCallback fetchCallback = new RouteFetchCallback(callback, routeId, result);
                Preconditions.checkNotNull(fetchCallback, "resultCallback must not be null");
                Preconditions.checkNotNull(routeId, "id not be null");
                Callbacks.addListenerUnknown(provider.routeRepositoryModule.getRouteById(routeId), fetchCallback, "Getting route failed");
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFinish(new Result<RouteBase>(Result.Status.ERROR));
            }
        }, MoreExecutors.directExecutor());
    }

    public void synchronizeRoutes(final boolean withIndicator, final boolean fullSync, final Listener<SyncResult> callback) {
        Preconditions.checkNotNull(callback, "callback must not be null");
        Futures.addCallback(servicesFuture, new ServicesCallback<SyncResult>(callback) {
            @Override
            public void onSuccess(RouteServices result) {
                // If a sync is already running and an indicator was requested, success is reported
                // at once with an empty SyncResult and no second sync starts. Without the
                // indicator, a sync is requested even while one is running.
                if (result.routesProvider.routeModule.isSyncing() && withIndicator) {
                    callback.onFinish(new Result<>(Result.Status.SUCCESS, new SyncResult()));
                } else {
                    RoutesProvider provider = result.routesProvider;
                    Preconditions.checkNotNull(callback, "resultCallback must not be null");
                    Callbacks.addListenerUnknown(provider.routeModule.syncRoute(fullSync), callback, "Synchronizing routes failed");
                }
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * The route's tag must be a RouteEditor, or the cast throws ClassCastException. The returned
     * future completes through FutureListener when the save finishes.
     */
    public ListenableFuture<RouteBase> setFavorite(RouteBase route2, boolean favorite) {
        SettableFuture<RouteBase> future = SettableFuture.create();
        RouteTag tag = route2.getTag();
        FutureListener<RouteBase> listener = new FutureListener<RouteBase>(future);
        RouteEditor editor = (RouteEditor) tag;
        Callbacks.addListenerUnknown(editor.routesModule.saveRoute(editor.route, favorite), listener, "Failed to change route's favorite state");
        return future;
    }

    /**
     * Only the last element decides the result; for example, a car leg followed by a walking leg
     * gives true. An empty element list makes get(-1) throw IndexOutOfBoundsException.
     */
    public boolean isWalkingOrTransit(RouteBase route2) {
        List<RouteElement> routeElements = route2.getElements();
        RouteElement lastStep = routeElements.get(routeElements.size() - 1);
        return (lastStep.getTransportMode() == RouteOptions.TransportMode.PEDESTRIAN
                || lastStep.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT);
    }

    /**
     * Anything that is not an ApiException gives false. An ApiException counts when its codes are
     * a subset of ROUTING_ERROR and ROUTING_OPTIONS_ERROR, or when its message contains the
     * GRAPH_DISCONNECTED text.
     */
    public static boolean isRoutingFailure(Throwable t) {
        boolean result = false;
        if (t instanceof ApiException) {
            ErrorCodes errorCodes = Callbacks.errorCodesOf(t);
            String message = t.getMessage();
            result = (errorCodes.isSubsetOf(ErrorCode2.ROUTING_ERROR, ErrorCode2.ROUTING_OPTIONS_ERROR)
                    || (message != null && message.contains(ErrorCode2.GRAPH_DISCONNECTED.toString())));
        }
        return result;
    }

    /**
     * A null exception gives false without logging. Otherwise the message is logged, and the
     * result is true when the codes fall within SYNC_FAILED and CAR_WAYPOINT_SKIPPED.
     */
    public static boolean isRoutePartialError(ApiException exception) {
        if (exception != null) {
            final ErrorCodes errorCodes = exception.errorCodes;
            Log.e("RouteController", Helpers.newBuilder("isRoutePartialError, sync failed").
                    append(exception.getLocalizedMessage()).toString());
            return errorCodes.isSubsetOf(ErrorCode2.SYNC_FAILED, ErrorCode2.CAR_WAYPOINT_SKIPPED);
        }
        return false;
    }

    /**
     * This is stricter than isRoutingFailure. Codes of both ROUTING_ERROR and
     * ROUTING_OPTIONS_ERROR are not exactly ROUTING_OPTIONS_ERROR, so they give false here unless
     * the message names GRAPH_DISCONNECTED_CHECK_OPTIONS or NO_START_POINT.
     */
    public static boolean isRoutingOptionsFailure(Throwable t) {
        boolean routingOptionFailure = false;
        if (t instanceof ApiException) {
            String exceptionMessage = t.getMessage();
            ErrorCodes errorCodes = Callbacks.errorCodesOf(t);
            boolean containsInMessage = exceptionMessage != null && (
                    exceptionMessage.contains(ErrorCode2.GRAPH_DISCONNECTED_CHECK_OPTIONS.name())
                            || exceptionMessage.contains(ErrorCode2.NO_START_POINT.name()));
            routingOptionFailure = errorCodes.isExactly(ErrorCode2.ROUTING_OPTIONS_ERROR)
                    || containsInMessage;
        }
        return routingOptionFailure;
    }

    /**
     * On success this casts itself to PendingRouteTask, so subclasses are expected to be one.
     * Non-success results are forwarded unchanged to the wrapped listener.
     */
    public abstract class RouteResultCallback<T> implements Listener<T> {

        public final Listener<T> callback;

        public RouteResultCallback(Listener<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onFinish(Result<T> result) {
            if (result.status == Result.Status.SUCCESS) {
                final PendingRouteTask task = (PendingRouteTask) this;
                final RouteBase route2 = (RouteBase) result.data;
                // The copy is taken before the route is deactivated, and the refresh callback is
                // given the copy instead of the route being deactivated.
                final RouteBase routeCopy = route2.copy();
                RouteController controller = task.parentTask.controller;
                RouteRefreshCallback refreshCallback = new RouteRefreshCallback(task, routeCopy);
                RouteTag tag = route2.getTag();
                ((RouteEditor) tag).deactivate(new ClearRouteCallback(controller, refreshCallback));
            } else {
                this.callback.onFinish(result);
            }
        }

    }

    /**
     * This holds the three services created once after repository initialization and shared by
     * every request.
     */
    public class RouteServices {

        public final RoutesProvider routesProvider;
        public final ServiceHolder serviceHolder;
        public final GuidanceRouteBuilder routeBuilder;

        public RouteServices(RoutesProvider routesProvider, ServiceHolder serviceHolder, GuidanceRouteBuilder guidanceRouteBuilder) {
            this.routesProvider = routesProvider;
            this.serviceHolder = serviceHolder;
            this.routeBuilder = guidanceRouteBuilder;
        }

    }

    /**
     * onFailure is final, so subclasses supply only onSuccess. Any initialization failure is
     * replaced by an SDK_INIT_FAILED ApiException, and the original throwable is not passed on.
     */
    public abstract class ServicesCallback<T> implements FutureCallback<RouteServices> {

        public final Listener<T> callback;

        public ServicesCallback(Listener<T> callback) {
            this.callback = callback;
        }

        @Override
        public final void onFailure(Throwable t) {
            this.callback.onFinish(new Result<T>(
                    new ApiException(ErrorCode2.SDK_INIT_FAILED, "Failed to init sdk")));
        }

    }

}
