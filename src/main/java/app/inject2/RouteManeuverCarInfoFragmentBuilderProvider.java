package app.inject2;

import javax.inject.Provider;

public class RouteManeuverCarInfoFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public RouteManeuverCarInfoFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A new RouteManeuverCarInfoFragmentSubcomponentBuilder per call, created as an inner instance of outer.
        return outer.new RouteManeuverCarInfoFragmentSubcomponentBuilder(null);
    }
}
