/*
 * Deactivates one waypoint of the active route. On a SUCCESS result, it casts the route's tag to
 * RouteEditor and calls deactivateWaypoint on its routes module with the stored index. The outcome
 * is forwarded to the main-thread callback, with a fixed message if it fails. Any other result
 * goes to the callback unchanged.
 */
package app.guidance.route;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;

import app.result.Callbacks;
import app.result.MainThreadListener;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

public class WaypointStatusCallback implements Listener<RouteBase>
{
  public final int waypointIndex;
  public final MainThreadListener<RouteBase> callback;

  public WaypointStatusCallback(GuidanceStarter guidanceStarter, int waypointIndex, MainThreadListener<RouteBase> callback)
  {
    this.waypointIndex = waypointIndex;
    this.callback = callback;
  }

  @Override
  public void onFinish(Result<RouteBase> result)
  {
    // Any status other than SUCCESS is passed on to callback.
    if (result.status == Result.Status.SUCCESS)
    {
      RouteTag tag = result.data.getTag();
      RouteEditor editor = (RouteEditor) tag;
      // A null callback fails here, after the cast but before any deactivation request is sent.
      Preconditions.checkNotNull(callback, "callback must not be null");
      Callbacks.addListenerUnknown(editor.routesModule.deactivateWaypoint(editor.route, waypointIndex), callback,
                       "Failed to set waypoint status");
    }
    else
    {
      Callbacks.notifyListener(result, callback);
    }
  }

}
