/*
 * Stops guidance on the GuidanceService it is applied to by calling stopGuidance; the Void result
 * is always null.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

public class ServiceTeardownFunction implements Function<GuidanceService, Void>
{
  public ServiceTeardownFunction(GuidanceStarter starter)
  {
  }

  @Override
  public Void apply(GuidanceService input)
  {
    input.stopGuidance();
    return null;
  }
}
