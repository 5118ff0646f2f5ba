package app.inject2;

import javax.inject.Provider;

public class NoticesFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public NoticesFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a freshly built NoticesFragmentSubcomponentBuilder for every caller of get().
        return outer.new NoticesFragmentSubcomponentBuilder(null);
    }
}
