package com.here.hereautomobilecompanion.controller.route;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;

import app.result.Callbacks;
import app.result.FutureListener;
import app.route.task.RouteUpdateCallback;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class TripPlannerEditor {

    public RouteBase route;

    /**
     * Copy of {@link RouteBase} taken when the route is set.
     */
    public RouteBase routeCopy;

    @Provides
    @Singleton
    public static TripPlannerEditor provideTripPlannerEditor() {
        return new TripPlannerEditor();
    }

    @Inject
    public TripPlannerEditor() {
    }

    /**
     * A null route leaves routeCopy holding the copy of the previous route.
     */
    public void setRoute(RouteBase route) {
        this.route = route;
        if (route != null) {
            this.routeCopy = route.copy();
        }
    }

    /**
     * route must be non-null here, since Editor reads route.getTag() as it is built.
     */
    public Editor beginEdit() {
        return new Editor();
    }

    public class Editor {

        /**
         * Head of the chain; completed with the current route on commit.
         */
        public SettableFuture<RouteBase> initialRoute = SettableFuture.create();

        /**
         * Captured at beginEdit, so a later setRoute does not change this tag; commit still starts
         * from whatever route holds at commit time.
         */
        public RouteTag tag = route.getTag();

        /**
         * Tail of final chain of editing operations.
         */
        public ListenableFuture chain = initialRoute;

        private Editor() {
        }

        /**
         * Queues a waypoint status change for the point at the given index.
         *
         * @param index - Index of point on route.
         * @return this editor.
         */
        public Editor setWaypointStatus(final int index) {
            // Nothing runs until commit sets initialRoute. Each step waits for the previous one,
            // and a failed step skips the rest and fails the commit future.
            final AsyncFunction<RouteBase, RouteBase> asyncFunction = new AsyncFunction<RouteBase, RouteBase>() {
                @Override
                public ListenableFuture<RouteBase> apply(RouteBase input) {
                    SettableFuture<RouteBase> lf = SettableFuture.create();
                    FutureListener<RouteBase> listener = new FutureListener<RouteBase>(lf);
                    RouteEditor editor = (RouteEditor) tag;
                    Preconditions.checkNotNull(listener, "callback must not be null");
                    Callbacks.addListenerUnknown(editor.routesModule.deactivateWaypoint(editor.route, index), listener, "Failed to set waypoint status");
                    return lf;
                }
            };
            chain = Futures.transformAsync(chain, asyncFunction, MoreExecutors.directExecutor());
            return this;
        }

        /**
         * Queues marking the leg at the given index as changed: its via points are dropped, as the
         * edit that follows gives it a new start or mode, and the route is marked dirty. Nothing is
         * stored and no status changes.
         */
        public Editor markWaypointChanged(final int index) {
            final AsyncFunction<RouteBase, RouteBase> asyncFunction = new AsyncFunction<RouteBase, RouteBase>() {
                @Override
                public ListenableFuture<RouteBase> apply(RouteBase input) {
                    SettableFuture<RouteBase> lf = SettableFuture.create();
                    RouteEditor editor = (RouteEditor) tag;
                    Callbacks.addListenerUnknown(editor.routesModule.clearViaPoints(editor.route, index), new FutureListener<RouteBase>(lf), "Failed to mark waypoint changed");
                    return lf;
                }
            };
            chain = Futures.transformAsync(chain, asyncFunction, MoreExecutors.directExecutor());
            return this;
        }

        /**
         * Queues the removal of the waypoint at the given index.
         */
        public Editor remove(final int index) {
            final AsyncFunction<RouteBase, RouteBase> asyncFunction = new AsyncFunction<RouteBase, RouteBase>() {
                @Override
                public ListenableFuture<RouteBase> apply(RouteBase input) {
                    SettableFuture<RouteBase> lf = SettableFuture.create();
                    RouteEditor editor = (RouteEditor) tag;
                    Callbacks.addListenerUnknown(editor.routesModule.removeWaypoint(editor.route, index), new FutureListener<RouteBase>(lf), "Failed to remove waypoint");
                    return lf;
                }
            };
            chain = Futures.transformAsync(chain, asyncFunction, MoreExecutors.directExecutor());
            return this;
        }

        /**
         * Starts the queued changes with the current route and then updates the car in the route.
         *
         * @return future of the edited route.
         */
        public ListenableFuture<RouteBase> commit() {
            // With DirectExecutor, setting the head starts the queued steps on this thread. On a
            // second commit this set has no effect, but another update step is still appended.
            initialRoute.set(route);

            final AsyncFunction<RouteBase, RouteBase> asyncFunction = new AsyncFunction<RouteBase, RouteBase>() {
                @Override
                public ListenableFuture<RouteBase> apply(RouteBase input) {
                    final SettableFuture<RouteBase> routeFuture = SettableFuture.create();
                    ((RouteEditor) tag).updateCarInRouteElements(true, new RouteUpdateCallback(TripPlannerEditor.this, input, routeFuture));
                    return routeFuture;
                }
            };

            chain = Futures.transformAsync(chain, asyncFunction, MoreExecutors.directExecutor());
            return chain;
        }

    }
}
