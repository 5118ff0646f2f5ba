package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesPlainFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesPlainFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every get() makes another OverlayPlacesPlainFragmentSubcomponentBuilder; callers receive distinct objects each time.
        return outer.new OverlayPlacesPlainFragmentSubcomponentBuilder(null);
    }
}
