package app.inject2;

import javax.inject.Provider;

public class OverlayPtStationFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPtStationFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() creates OverlayPtStationFragmentSubcomponentBuilder through outer, so instances are never shared.
        return outer.new OverlayPtStationFragmentSubcomponentBuilder(null);
    }
}
