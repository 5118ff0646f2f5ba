package app.inject2;

import javax.inject.Provider;

public class OverlayPlacesFavoritesFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayPlacesFavoritesFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns Object, so callers cast; each get() makes a new OverlayPlacesFavoritesFragmentSubcomponentBuilder.
        return outer.new OverlayPlacesFavoritesFragmentSubcomponentBuilder(null);
    }
}
