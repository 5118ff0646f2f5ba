package app.inject2;

import javax.inject.Provider;

public class EmptyDestinationsFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public EmptyDestinationsFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Unscoped: get() creates another EmptyDestinationsFragmentSubcomponentBuilder instance on each request from outer.
        return outer.new EmptyDestinationsFragmentSubcomponentBuilder(null);
    }
}
