package app.routing.sync;

import com.google.common.base.Function;

/**
 * Maps each RouteLeg to a new copy; any other input throws ClassCastException.
 */
public final class ObjectCopyFunction implements Function {
    @Override // com.google.common.base.Function
    public Object apply(Object input) {
        return new RouteLeg((RouteLeg) input);
    }
}
