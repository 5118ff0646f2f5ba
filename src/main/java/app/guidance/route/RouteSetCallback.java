package app.guidance.route;

import com.google.common.util.concurrent.FutureCallback;
import com.here.android.mpa.routing.Route;

import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;

/**
 * On success gives the second route element the stored map route; a route with fewer than two
 * elements is left as it is.
 */
public class RouteSetCallback implements FutureCallback<RouteBase>
{
  public final Route route;

  public RouteSetCallback(GuidanceStarter owner, Route route)
  {
    this.route = route;
  }

  @Override
  public void onSuccess(RouteBase result)
  {
    if (result.getElements().size() < 2)
    {
      return;
    }
    RouteElement element = result.getElements().get(1);
    element.setRoute(route);
  }

  /**
   * Failures are ignored, so the element keeps its previous route.
   */
  @Override
  public void onFailure(Throwable t)
  {
  }
}
