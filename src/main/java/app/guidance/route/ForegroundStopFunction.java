/*
 * Undoes ForegroundStartFunction on a GuidanceService: it clears autoStartEnabled, unregisters the
 * callback, cancels any pending stop task (interrupting it if it is running) and then leaves the
 * foreground.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

public class ForegroundStopFunction implements Function<GuidanceService, Void>
{
  public ForegroundStopFunction(GuidanceStarter starter)
  {
  }

  @Override
  public Void apply(GuidanceService input)
  {
    input.autoStartEnabled = false;
    input.getGuidanceController().removeListener(input.callback);
    if (input.routeFuture != null)
    {
        input.routeFuture.cancel(true);
    }
    input.stopGuidanceForeground();
    return null;
  }
}
