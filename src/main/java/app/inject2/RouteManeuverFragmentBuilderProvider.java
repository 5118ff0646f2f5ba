package app.inject2;

import javax.inject.Provider;

public class RouteManeuverFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public RouteManeuverFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a fresh RouteManeuverFragmentSubcomponentBuilder on every get(); callers must not expect sharing.
        return outer.new RouteManeuverFragmentSubcomponentBuilder(null);
    }
}
