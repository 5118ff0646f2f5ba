package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesRecentFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesRecentFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Constructs OverlayPlacesRecentFragmentSubcomponentBuilder through outer each time, never returning a prior instance.
        return outer.new OverlayPlacesRecentFragmentSubcomponentBuilder(null);
    }
}
