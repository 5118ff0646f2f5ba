/*
 * Draws the active route on the fragment's map when the route request completes through
 * FragmentCallback, or reports why guidance cannot run. A RouteFailureException maps to
 * WALK_TOO_LONG. An error that RouteController classes as a routing failure maps to ROUTE_FAILURE,
 * and anything else to NO_ACTIVE_ROUTE. On success, the host is reset, the skip view is rebuilt
 * and the map segments are replaced with the routes of elements that pass fragment.activeFilter.
 * For an active route, the first map route and the maneuver markers of the first passing element
 * are then shown.
 */
package app.guidance.route;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.google.common.collect.Iterables;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.map.MapContext;

import app.place.model.ManeuverPlaceLink;
import app.place.model.RoutePlaceLink;
import app.route.task.RouteFailureException;
import app.entity.model.RouteEntity;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.ui.callback.FragmentCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RouteResultCallback extends FragmentCallback<RouteBase>
{
  public final GuidanceFragment fragment;

  public RouteResultCallback(GuidanceFragment guidanceFragment, Fragment fragment)
  {
    super(fragment);
    this.fragment = guidanceFragment;

  }

  @Override
  public void handleFailure(Throwable t, Activity host)
  {
    if (t instanceof RouteFailureException)
    {
      fragment.notifyFailure(GuidanceFragment.GuidanceFailure.WALK_TOO_LONG);
    } else
    {
      GuidanceFragment.GuidanceFailure reason;
      if (RouteController.isRoutingFailure(t))
      {
        reason = GuidanceFragment.GuidanceFailure.ROUTE_FAILURE;
      } else
      {
        reason = GuidanceFragment.GuidanceFailure.NO_ACTIVE_ROUTE;
      }
      fragment.notifyFailure(reason);
    }
  }

  @Override
  public void handleSuccess(RouteBase value, Activity host)
  {
    RouteBase route = value;

    GuidanceFragment.GuidanceFailure failure = GuidanceFragment.GuidanceFailure.NO_ACTIVE_ROUTE;
    fragment.notifyHostReset();

    // A null route, an empty element list or a missing active element all count as no active
    // route; guidance is refreshed after the failure is reported.
    if (route == null || route.getElements().isEmpty() || route.getActiveElement() == null)
    {
      fragment.notifyFailure(failure);
      fragment.refreshGuidance();
    } else
    {
      GuidanceFragment.updateSkipView(fragment, route.getElements(), LayoutInflater.from(fragment.getActivity()));
      // The segment list is built and set while holding the fragment's lock, which is shared with
      // any other code that synchronizes on the fragment.
      synchronized (fragment)
      {
        List<Route> mapRoutes = new ArrayList<>();
        Iterator<RouteElement> itr = Iterables.filter(route.getElements(), fragment.activeFilter).iterator();
        while (itr.hasNext())
        {
          RouteElement element = itr.next();
          mapRoutes.add(element.getRoute());
        }
        List<RoutePlaceLink> routeLinks = RoutePlaceLink.fromRoutes(mapRoutes);
        fragment.mapContext.setSegments(routeLinks);
      }
      // A second pass over the same filter looks for its first element; if none passes,
      // NO_ACTIVE_ROUTE is reported even though the segments were already set.
      Iterator<RouteElement> itr = Iterables.filter(route.getElements(), fragment.activeFilter).iterator();
      if (itr.hasNext())
      {
        RouteElement element = itr.next();
        try
        {
          if (!fragment.mapContext.routes.isEmpty() && route.getStatus() == RouteEntity.RouteStatus.ACTIVE)
          {
            MapContext mapContext = fragment.mapContext;
            mapContext.setRoute(mapContext.routes.get(0));
            fragment.mapContext.setMarkers(ManeuverPlaceLink.fromRouteResult(element));
          }
        } catch (Exception e)
        {
          String tag = GuidanceFragment.TAG;
          Log.e(tag, "setActiveRouteSegmentManeuvers failure");
          Log.e(tag, String.valueOf(e.getLocalizedMessage()));
        }
      } else
      {
        fragment.notifyFailure(failure);
      }
    }
  }
}
