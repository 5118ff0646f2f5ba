package app.inject2;

import javax.inject.Provider;

public class AboutFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public AboutFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every call creates a separate AboutFragmentSubcomponentBuilder as an inner instance of outer.
        return outer.new AboutFragmentSubcomponentBuilder(null);
    }
}
