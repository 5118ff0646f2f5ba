/*
 * Counterpart to ListenerAddFunction: removes the stored NavigationListener from the guidance
 * controller of the GuidanceService it is applied to; the Void result is always null.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.guidance.reroute.NavigationRegistry;

public class ListenerRemoveFunction implements Function<GuidanceService, Void>
{
  public final NavigationRegistry.NavigationListener listener;

  public ListenerRemoveFunction(GuidanceStarter owner, NavigationRegistry.NavigationListener listener)
  {
    this.listener = listener;
  }

  @Override
  public Void apply(GuidanceService input)
  {
    input.getGuidanceController().removeListener(listener);
    return null;
  }
}
