/*
 * Stores the given map as the mapView of the GuidanceService it is applied to, replacing any
 * earlier one; the Void result is always null.
 */
package app.guidance.route;

import com.google.common.base.Function;
import com.here.android.mpa.mapping.Map;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

public class SetMapFunction implements Function<GuidanceService, Void>
{
  public final Map map;

  public SetMapFunction(GuidanceStarter owner, Map map)
  {
    this.map = map;
  }

  @Override
  public Void apply(GuidanceService input)
  {
    input.mapView = map;
    return null;
  }
}
