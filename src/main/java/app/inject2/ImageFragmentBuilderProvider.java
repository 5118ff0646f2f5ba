package app.inject2;

import javax.inject.Provider;

public class ImageFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public ImageFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh ImageFragmentSubcomponentBuilder on every call; sharing would need a scoped binding.
        return outer.new ImageFragmentSubcomponentBuilder(null);
    }
}
