package app.inject2;

import javax.inject.Provider;

public class OverlayCleFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayCleFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A new OverlayCleFragmentSubcomponentBuilder per invocation; outer is fixed at construction and final.
        return outer.new OverlayCleFragmentSubcomponentBuilder(null);
    }
}
