/*
 * Attaches the stored FutureCallback to a GuidanceService's routeResult future so it runs on the
 * stored executor when that future completes; if the future is already complete, Guava's
 * addCallback runs the callback right away on that executor.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import java.util.concurrent.Executor;

public class GuidanceFutureCallbackFunction implements Function<GuidanceService, Void>
{
  public final FutureCallback callback;
  public final Executor executor;

  public GuidanceFutureCallbackFunction(GuidanceStarter owner, FutureCallback callback, Executor executor)
  {
    this.callback = callback;
    this.executor = executor;
  }

  @Override
  public Void apply(GuidanceService input)
  {
    Futures.addCallback(input.routeResult, callback, executor);
    return null;
  }
}
