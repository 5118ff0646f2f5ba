package app.inject2;

import javax.inject.Provider;

public class PlaceDetailsFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public PlaceDetailsFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds PlaceDetailsFragmentSubcomponentBuilder against outer each time; the raw Provider returns Object.
        return outer.new PlaceDetailsFragmentSubcomponentBuilder(null);
    }
}
