package app.inject2;

import javax.inject.Provider;

public class TripOverviewFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public TripOverviewFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() yields a distinct TripOverviewFragmentSubcomponentBuilder, constructed through the outer component.
        return outer.new TripOverviewFragmentSubcomponentBuilder(null);
    }
}
