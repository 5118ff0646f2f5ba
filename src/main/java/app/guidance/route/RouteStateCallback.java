/*
 * Last step of the skip-waypoint flow: on the main thread, a SUCCESS result restarts the
 * fragment's guidance, and any other status reports NO_ACTIVE_ROUTE to the fragment.
 */
package app.guidance.route;

import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

public class RouteStateCallback implements MainThreadListener<RouteBase>
{
  public final GuidanceFragment fragment;

  public RouteStateCallback(GuidanceFragment guidanceFragment)
  {
    this.fragment = guidanceFragment;
  }

  @Override
  public void onFinish(Result<RouteBase> result)
  {
    if (result.status == Result.Status.SUCCESS)
    {
      GuidanceFragment.restartGuidance(fragment);
    } else
    {
      fragment.notifyFailure(GuidanceFragment.GuidanceFailure.NO_ACTIVE_ROUTE);
    }
  }
}
