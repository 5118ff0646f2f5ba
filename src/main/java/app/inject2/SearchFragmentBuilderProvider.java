package app.inject2;

import javax.inject.Provider;

public class SearchFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public SearchFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call builds a new SearchFragmentSubcomponentBuilder bound to outer; nothing is cached.
        return outer.new SearchFragmentSubcomponentBuilder(null);
    }
}
