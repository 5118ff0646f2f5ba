/*
 * Holds the trip editor, a routes provider and the maneuver list built from the editor's current
 * route, and turns route operations into futures the presenter can watch. fetchRoute returns the
 * editor's route at once when one is set. Otherwise it asks the routes provider for the active
 * route, rejects a null or empty result, and stores a deep copy in the editor. toRouteFuture wraps
 * any editing future: when that future finishes, tripState is rebuilt from the editor's route and
 * that route is delivered. On failure the editor is first restored from its saved copy. All
 * callbacks run on the completing thread through the direct executor.
 */
package com.here.hereautomobilecompanion.ui.route.planner;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;

import app.guidance.route.model.RouteManeuverList;
import app.result.FutureListener;
import app.routing.transit.RouteBase;

import javax.inject.Inject;

/**
 * TripPlanner class keeps track of all the internals that are used for interacting with trip
 * planner APIs.
 **/
public class TripPlannerModel
{
    public final TripPlannerEditor editor;
    public final RoutesProvider routesProvider;
    /**
     * Rebuilt from editor.route's elements each time a future wrapped by toRouteFuture completes,
     * and read by the presenter when it shows segments.
     */
    public RouteManeuverList tripState;
    public final CompanionAppContext appContext;

    @Inject
    public TripPlannerModel( TripPlannerEditor planner, CompanionAppContext appContext )
    {
        editor = planner;
        this.appContext = appContext;
        routesProvider = new RoutesProvider();
    }

    /**
     * The input future's result value is ignored and only its completion matters; the delivered
     * value is always editor.route as it stands at that moment.
     */
    public final <T> ListenableFuture<RouteBase> toRouteFuture( ListenableFuture<T> listenableFuture )
    {
        final SettableFuture<RouteBase> routeSettableFuture = SettableFuture.create();

        Futures.addCallback( listenableFuture, new FutureCallback<T>()
        {
            @Override
            public void onSuccess( T result )
            {
                tripState = new RouteManeuverList( editor.route.getElements() );
                routeSettableFuture.set( editor.route );
            }

            @Override
            public void onFailure( Throwable t )
            {
                // Restore the saved route.
                editor.setRoute( editor.routeCopy );
                // We need to reset the maneuver list.
                tripState = new RouteManeuverList( editor.route.getElements() );
                // The original failure is passed on unchanged, so the presenter's callback can
                // classify it after the route has been restored.
                routeSettableFuture.setException( t );
            }
        }, MoreExecutors.directExecutor() );
        return routeSettableFuture;

    }

    public final ListenableFuture<RouteBase> fetchRoute()
    {
        RouteBase route = editor.route;
        // If there is already a route, no need to fetch it again.
        if ( route != null )
        {
            return Futures.immediateFuture( route );
        }

        final SettableFuture<RouteBase> settableFuture = SettableFuture.create();
        FutureListener futureListener = new FutureListener( settableFuture );
        routesProvider.requestActiveRoute( futureListener );

        // Store a copy of the fetched route in the editor.
        return Futures.transformAsync( settableFuture, new AsyncFunction<RouteBase, RouteBase>()
        {
            @Override
            public ListenableFuture<RouteBase> apply( final RouteBase route )
            {
                // An empty element list is treated like a null route and fails with a
                // NullPointerException. In that case setRoute is never called, so editor.route
                // stays null.
                if ( route == null || route.getElements().isEmpty() )
                {
                    return Futures.immediateFailedFuture(
                            new NullPointerException( "The route was null" ) );
                }

                // Always work on a deep copy of the received route.
                RouteBase deepCopy = route.copy();

                editor.setRoute( deepCopy );
                return Futures.immediateFuture( deepCopy );
            }
        }, MoreExecutors.directExecutor() );
    }
}
