package app.inject2;

import javax.inject.Provider;

public class OverlayGuidanceFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayGuidanceFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every get() yields a distinct OverlayGuidanceFragmentSubcomponentBuilder; repeated calls never return the same object.
        return outer.new OverlayGuidanceFragmentSubcomponentBuilder(null);
    }
}
