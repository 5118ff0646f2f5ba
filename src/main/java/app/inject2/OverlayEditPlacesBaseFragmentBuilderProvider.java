package app.inject2;

import javax.inject.Provider;

public class OverlayEditPlacesBaseFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayEditPlacesBaseFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // No reuse: each call constructs OverlayEditPlacesBaseFragmentSubcomponentBuilder bound to the same outer instance.
        return outer.new OverlayEditPlacesBaseFragmentSubcomponentBuilder(null);
    }
}
