package app.inject2;

import javax.inject.Provider;

public class SearchActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public SearchActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call allocates another SearchActivitySubcomponentBuilder as an inner instance of outer.
        return outer.new SearchActivitySubcomponentBuilder(null);
    }
}
