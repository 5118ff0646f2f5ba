package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesHomeFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesHomeFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh OverlayPlacesHomeFragmentSubcomponentBuilder every time; nothing is stored between calls to get().
        return outer.new OverlayPlacesHomeFragmentSubcomponentBuilder(null);
    }
}
