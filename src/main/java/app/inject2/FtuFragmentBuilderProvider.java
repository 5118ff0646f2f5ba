package app.inject2;

import javax.inject.Provider;

public class FtuFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public FtuFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A new FtuFragmentSubcomponentBuilder per request, created inside the same outer component.
        return outer.new FtuFragmentSubcomponentBuilder(null);
    }
}
