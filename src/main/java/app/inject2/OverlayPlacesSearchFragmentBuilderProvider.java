package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesSearchFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesSearchFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Unscoped provider: each invocation allocates a fresh OverlayPlacesSearchFragmentSubcomponentBuilder from outer.
        return outer.new OverlayPlacesSearchFragmentSubcomponentBuilder(null);
    }
}
