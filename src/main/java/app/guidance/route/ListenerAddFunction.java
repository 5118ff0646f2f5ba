/*
 * Registers a NavigationListener with a GuidanceService's guidance controller. If
 * NavigationManager already has a next maneuver, that maneuver is passed straight to
 * onManeuverChanged.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.guidance.reroute.NavigationRegistry;

public class ListenerAddFunction implements Function<GuidanceService, Void>
{
  public final NavigationRegistry.NavigationListener listener;

  public ListenerAddFunction(GuidanceStarter owner, NavigationRegistry.NavigationListener listener)
  {
    this.listener = listener;
  }

  @Override
  public Void apply(GuidanceService input)
  {
    input.getGuidanceController().addListener(listener);
    // hand the current maneuver to the new listener right away
    Maneuver maneuver = NavigationManager.getInstance().getNextManeuver();
    // A null maneuver skips the immediate call, and the listener then learns of maneuvers only
    // through the controller.
    if (maneuver != null)
    {
      listener.onManeuverChanged(maneuver);
    }
    return null;
  }
}
