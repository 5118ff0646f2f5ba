package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesSharedFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesSharedFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Creates a separate OverlayPlacesSharedFragmentSubcomponentBuilder per call, always through the outer component.
        return outer.new OverlayPlacesSharedFragmentSubcomponentBuilder(null);
    }
}
