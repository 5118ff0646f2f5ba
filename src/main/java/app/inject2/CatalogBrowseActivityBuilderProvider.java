package app.inject2;

import javax.inject.Provider;

public class CatalogBrowseActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public CatalogBrowseActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds a fresh CatalogBrowseActivitySubcomponentBuilder per request; the raw Provider hides its type.
        return outer.new CatalogBrowseActivitySubcomponentBuilder(null);
    }
}
