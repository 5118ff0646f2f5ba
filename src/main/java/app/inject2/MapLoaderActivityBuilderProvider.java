package app.inject2;

import javax.inject.Provider;

public class MapLoaderActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public MapLoaderActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Constructs a new MapLoaderActivitySubcomponentBuilder per request, always tied to this outer.
        return outer.new MapLoaderActivitySubcomponentBuilder(null);
    }
}
