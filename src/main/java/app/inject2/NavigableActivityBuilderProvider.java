package app.inject2;

import javax.inject.Provider;

public class NavigableActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public NavigableActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh NavigableActivitySubcomponentBuilder for every caller; sharing needs a scope elsewhere, not here.
        return outer.new NavigableActivitySubcomponentBuilder(null);
    }
}
