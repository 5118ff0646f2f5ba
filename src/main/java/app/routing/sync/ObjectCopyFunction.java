package app.routing.sync;

import com.google.common.base.Function;

/**
 * Maps each RouteSegment to a new copy; any other input throws ClassCastException.
 */
public final class ObjectCopyFunction implements Function {
    @Override // com.google.common.base.Function
    public Object apply(Object input) {
        return new RouteSegment((RouteSegment) input);
    }
}
