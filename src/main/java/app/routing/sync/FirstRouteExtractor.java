/*
 * Stateless Guava function, shared through INSTANCE, that picks the first Route from a route list.
 */
package app.routing.sync;

import com.google.common.base.Function;
import com.here.android.mpa.routing.Route;

import java.util.List;

public final class FirstRouteExtractor implements Function {

    public static final FirstRouteExtractor INSTANCE = new FirstRouteExtractor();

    @Override
    public final Object apply(Object obj) {
        // An empty list throws IndexOutOfBoundsException, which fails any chain using this.
        return (Route) ((List) obj).get(0);
    }
}
