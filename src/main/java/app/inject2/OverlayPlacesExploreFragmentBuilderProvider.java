package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesExploreFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesExploreFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A separate OverlayPlacesExploreFragmentSubcomponentBuilder per invocation; outer must already be fully constructed.
        return outer.new OverlayPlacesExploreFragmentSubcomponentBuilder(null);
    }
}
