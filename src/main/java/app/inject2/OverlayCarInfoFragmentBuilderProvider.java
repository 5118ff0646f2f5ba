package app.inject2;

import javax.inject.Provider;

public class OverlayCarInfoFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayCarInfoFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // New OverlayCarInfoFragmentSubcomponentBuilder every time get() runs; no instance is cached here.
        return outer.new OverlayCarInfoFragmentSubcomponentBuilder(null);
    }
}
