package app.inject2;

import javax.inject.Provider;

public class MainActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public MainActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Allocates another MainActivitySubcomponentBuilder on every get(), as an inner instance of outer.
        return outer.new MainActivitySubcomponentBuilder(null);
    }
}
