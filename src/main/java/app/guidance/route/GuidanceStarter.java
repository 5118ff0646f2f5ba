/*
 * Starts guidance. startGuidance waits for the GuidanceService future and then runs StartFunction
 * on it. Both steps use the direct executor, so each one runs on whichever thread completes the
 * future before it. StartFunction either resumes by revalidating the current route through
 * CarRouteCallback, or it asks the RouteController for the active route and chains
 * GuidanceStartFunction onto the answer. The returned future carries the RouteBase produced by
 * whichever path was taken.
 */
package app.guidance.route;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.controller.PositionTracker;
import app.guidance.reroute.CarRouteCallback;
import location.listener.LocationException;
import app.result.FutureListener;
import app.routing.transit.RouteBase;

import javax.inject.Singleton;

@Singleton
public class GuidanceStarter
{
    public final ListenableFuture<GuidanceService> serviceFuture;
    public final RouteController routeController;
    
    public GuidanceStarter(RouteController routeController,
                           ListenableFuture<GuidanceService> serviceFuture)
    {
        this.routeController = routeController;
        this.serviceFuture = serviceFuture;
    }
    
    public ListenableFuture<RouteBase> startGuidance(final boolean resumeGuidance, final boolean simulate) throws LocationException
    {
        // The coordinate is read when startGuidance is called, not when the service future
        // completes, and StartFunction keeps it for GuidanceStartFunction.
        final GeoCoordinate coordinate = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
        return Futures.transformAsync(serviceFuture, new StartFunction(resumeGuidance, simulate, coordinate),
                                      MoreExecutors.directExecutor());
    }
    
    /**
     * Inner class, so the non-resume path can reach the enclosing starter's routeController; it
     * also carries the start options on to GuidanceStartFunction.
     */
    public class StartFunction implements AsyncFunction<GuidanceService, RouteBase>
    {
        public final boolean resumeGuidance;
        public final boolean simulate;
        public final GeoCoordinate coordinate;
        
        public StartFunction(boolean resumeGuidance, boolean simulate, GeoCoordinate coordinate)
        {
            this.resumeGuidance = resumeGuidance;
            this.simulate = simulate;
            this.coordinate = coordinate;
        }
        
        @Override
        public ListenableFuture<RouteBase> apply(GuidanceService input) throws LocationException
        {
            final ListenableFuture<RouteBase> result;
            if (resumeGuidance)
            {
                // Resume path: the service is marked as calculating and not yet notified before
                // validateRouteDistance is called with no route and the resume flag set.
                input.routeCalculating = true;
                input.notified = false;
                SettableFuture<RouteBase> resumeFuture = SettableFuture.create();
                result = resumeFuture;
                ListenableFuture validation = input.validateRouteDistance(null, true);
                Futures.addCallback(validation, new CarRouteCallback(input, simulate, resumeFuture),
                                    MoreExecutors.directExecutor());
            } else {
                // fetch the active route first, then start guidance on it
                SettableFuture<RouteBase> routeFuture = SettableFuture.create();
                // routeFuture is handed to FutureListener; transformAsync runs
                // GuidanceStartFunction only after routeFuture succeeds, and a failed routeFuture
                // fails the result.
                routeController.requestActiveRoute(new FutureListener(routeFuture));
                result = Futures.transformAsync(routeFuture, new GuidanceStartFunction(
                  this, input), MoreExecutors.directExecutor());
            }
            return result;
        }
    }
}
