package app.inject2;

import javax.inject.Provider;

public class MapComponentFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public MapComponentFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A distinct MapComponentFragmentSubcomponentBuilder per request; callers cast the returned Object themselves.
        return outer.new MapComponentFragmentSubcomponentBuilder(null);
    }
}
