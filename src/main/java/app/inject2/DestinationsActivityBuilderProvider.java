package app.inject2;

import javax.inject.Provider;

public class DestinationsActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public DestinationsActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a new DestinationsActivitySubcomponentBuilder per call, built inside the outer component.
        return outer.new DestinationsActivitySubcomponentBuilder(null);
    }
}
