/*
 * Retires the current waypoint when the active route arrives on the main thread, then restarts
 * guidance. A null route skips the update and only restarts. If no element follows the active one
 * on a route that is neither walking nor transit, the route is deactivated with a progress message
 * and the host is reset afterwards. Otherwise the active element's waypoint index is set INACTIVE.
 */
package app.guidance.route;

import android.app.Activity;
import android.util.Pair;

import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.jaguar.routeplanner.R;

import app.result.Listener;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.sender.model.ConnectionStatus;

public class RouteRequestCallback implements MainThreadListener<RouteBase>
{
  public final GuidanceFragment fragment;

  public RouteRequestCallback(GuidanceFragment guidanceFragment)
  {
    this.fragment = guidanceFragment;
  }

  @Override
  public void onFinish(Result<RouteBase> result)
  {
    boolean lastWaypoint = false;

    RouteBase route = result.data;
    // Only a null route is checked here, not result.status; any result that carries data goes on
    // to the waypoint update.
    if (route == null)
    {
      GuidanceFragment.restartGuidance(fragment);
      return;
    }
    Pair<RouteElement, Integer> active = GuidanceFragment.findActiveElement(fragment, route);
    RouteElement nextElement = GuidanceFragment.getNextElement(fragment, route, active.second);
    if (nextElement == null && !fragment.routeController.isWalkingOrTransit(route))
    {
      // selected point will be last point after this update
      lastWaypoint = true;
    }
    if (lastWaypoint)
    {
      final String message = fragment.getString(R.string.progress_route);
      Activity host = fragment.getActivity();
      if (host != null)
      {
        host.runOnUiThread(new OverlayBaseFragment.MessageRunnable(fragment, message));
      }
      RouteTag routeTag = route.getTag();
      ((RouteEditor) routeTag).deactivate(new Listener<Void>()
      {
        @Override
        public void onFinish(Result<Void> result)
        {
          fragment.notifyHostReset();
        }
      });
    } else
    {

      RouteTag routeTag = route.getTag();
      ((RouteEditor) routeTag).setWaypointStatus(active.second.intValue(), ConnectionStatus.INACTIVE, new Listener<RouteBase>()
      {
        @Override
        public void onFinish(Result<RouteBase> result)
        {
          // result is ignored
        }
      });
    }

    // The restart is called as soon as the deactivate or status request is issued, without waiting
    // for that request's listener.
    GuidanceFragment.restartGuidance(fragment);
  }
}
