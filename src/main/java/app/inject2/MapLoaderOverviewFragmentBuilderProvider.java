package app.inject2;

import javax.inject.Provider;

public class MapLoaderOverviewFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public MapLoaderOverviewFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // No caching here: each get() allocates another MapLoaderOverviewFragmentSubcomponentBuilder tied to outer.
        return outer.new MapLoaderOverviewFragmentSubcomponentBuilder(null);
    }
}
