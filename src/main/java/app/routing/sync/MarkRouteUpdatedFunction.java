/*
 * Transform step that sets cached to true on a CachedRouteResult and returns the same object; a
 * null input passes through unchanged.
 */
package app.routing.sync;

import com.google.common.base.Function;

public class MarkRouteUpdatedFunction implements Function {
    public MarkRouteUpdatedFunction(ReplaceWaypointIdsFunction object) {
    }

    @Override
    public Object apply(Object input) {
        RouteSyncer.CachedRouteResult param = (RouteSyncer.CachedRouteResult) input;
        if (param != null) {
            param.cached = true;
        }

        return param;
    }
}
