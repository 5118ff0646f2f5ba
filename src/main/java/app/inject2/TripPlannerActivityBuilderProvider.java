package app.inject2;

import javax.inject.Provider;

public class TripPlannerActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public TripPlannerActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() produces another TripPlannerActivitySubcomponentBuilder; two calls never share an instance.
        return outer.new TripPlannerActivitySubcomponentBuilder(null);
    }
}
