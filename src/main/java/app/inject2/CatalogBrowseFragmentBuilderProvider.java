package app.inject2;

import javax.inject.Provider;

public class CatalogBrowseFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public CatalogBrowseFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call constructs a fresh CatalogBrowseFragmentSubcomponentBuilder as an inner instance of outer.
        return outer.new CatalogBrowseFragmentSubcomponentBuilder(null);
    }
}
