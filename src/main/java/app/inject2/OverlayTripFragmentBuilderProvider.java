package app.inject2;

import javax.inject.Provider;

public class OverlayTripFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayTripFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Allocates a new OverlayTripFragmentSubcomponentBuilder per get(); outer is set once and final.
        return outer.new OverlayTripFragmentSubcomponentBuilder(null);
    }
}
