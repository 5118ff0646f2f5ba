/*
 * Brings a GuidanceService into the foreground. The next maneuver and its distance are read from
 * the NavigationManager singleton and used to build a GuidanceNotifier. That notifier is stored on
 * the service, registered with the guidance controller and used to build the foreground
 * notification. After that the service's own callback is registered too.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.guidance.reroute.GuidanceNotifier;
import app.guidance.reroute.StopServiceTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ForegroundStartFunction implements Function<GuidanceService, Void>
{
  private static final ScheduledExecutorService STOP_SCHEDULER = Executors.newSingleThreadScheduledExecutor();
  public ForegroundStartFunction(GuidanceStarter starter)
  {
  }

  @Override
  public Void apply(GuidanceService input)
  {
    final Maneuver activeManeuver = NavigationManager.getInstance().getNextManeuver();
    final long manueverDistance = NavigationManager.getInstance().getNextManeuverDistance();
    input.navigationListener = new GuidanceNotifier(input, activeManeuver, manueverDistance);
    input.getGuidanceController().addListener(input.navigationListener);
    input.startForeground(29023649, input.navigationListener.buildNotification());
    input.getGuidanceController().addListener(input.callback);
    input.autoStartEnabled = true;
    if (input.running || input.routeCalculating)
    {
        // routeFuture keeps this two-hour stop task so that ForegroundStopFunction can cancel it;
        // one shared scheduler thread runs the tasks of every instance.
        input.routeFuture = STOP_SCHEDULER.schedule(new StopServiceTask(input), 2, TimeUnit.HOURS);
    }
    return null;
  }
}
