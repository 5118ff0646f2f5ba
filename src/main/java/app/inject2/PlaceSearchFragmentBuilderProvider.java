package app.inject2;

import javax.inject.Provider;

public class PlaceSearchFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public PlaceSearchFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each invocation builds another PlaceSearchFragmentSubcomponentBuilder bound to outer; nothing is memoized.
        return outer.new PlaceSearchFragmentSubcomponentBuilder(null);
    }
}
