package app.inject2;

import javax.inject.Provider;

public class OverlaySinglePlaceFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlaySinglePlaceFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds OverlaySinglePlaceFragmentSubcomponentBuilder anew on each call, bound to the final outer.
        return outer.new OverlaySinglePlaceFragmentSubcomponentBuilder(null);
    }
}
