/*
 * Turns the outcome of a guidance route request into presenter updates. A failure is sorted into
 * one guidance failure kind and passed to notifyFailure. A success wraps the returned route, shows
 * and selects it on the presenter's map context, and then resets the host.
 */
package app.guidance.route;

import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import java.util.List;

import app.route.task.RouteFailureException;
import app.place.model.RoutePlace;
import location.listener.LocationException;
import app.routing.transit.RouteBase;

public class RouteResultCallback2 implements FutureCallback
{
    // data members
    public final GuidanceFragment presenter;


    // constructor
    public RouteResultCallback2(GuidanceFragment presenter)
    {
        this.presenter = presenter;
    }


    // methods
    @Override
    public void onFailure(Throwable t)
    {
        GuidanceFragment.GuidanceFailure failure;

        // The checks run in order, so a location error wins over the other kinds. Anything that
        // matches none of them is reported as NO_ACTIVE_ROUTE.
        if (t instanceof LocationException)
        {
            Log.e(GuidanceFragment.TAG, "Cannot get user location. Guidance start failed");
            failure = GuidanceFragment.GuidanceFailure.NO_USER_LOCATION;
        }
        else if (t instanceof RouteFailureException)
        {
            failure = GuidanceFragment.GuidanceFailure.WALK_TOO_LONG;
        }
        else if (RouteController.isRoutingFailure(t))
        {
            failure = GuidanceFragment.GuidanceFailure.ROUTE_FAILURE;
        }
        else
        {
            failure = GuidanceFragment.GuidanceFailure.NO_ACTIVE_ROUTE;
        }

        // notify error
        presenter.notifyFailure(failure);
    }

    @Override
    public void onSuccess(Object value)
    {
        RouteBase route = (RouteBase) value;

        // The route is wrapped in a one-element list, so index 0 below is the returned route
        // itself.
        List<RoutePlace> routePlaceList = RoutePlace.wrap(Lists.newArrayList(route));

        // show new route on the Map
        presenter.mapContext.setCarRouteLinks(routePlaceList);
        // select the route on the Map
        presenter.mapContext.setCarRouteLink(routePlaceList.get(0));
        // The host is reset only after the route is shown and selected.
        presenter.notifyHostReset();
    }
}
