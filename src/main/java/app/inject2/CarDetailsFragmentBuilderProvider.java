package app.inject2;

import javax.inject.Provider;

public class CarDetailsFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public CarDetailsFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() allocates a new CarDetailsFragmentSubcomponentBuilder tied to this provider's outer.
        return outer.new CarDetailsFragmentSubcomponentBuilder(null);
    }
}
