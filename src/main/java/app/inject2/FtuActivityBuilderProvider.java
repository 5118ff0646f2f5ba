package app.inject2;

import javax.inject.Provider;

public class FtuActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public FtuActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() constructs FtuActivitySubcomponentBuilder inside outer; no instance is reused between calls.
        return outer.new FtuActivitySubcomponentBuilder(null);
    }
}
