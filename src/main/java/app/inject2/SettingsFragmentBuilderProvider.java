package app.inject2;

import javax.inject.Provider;

public class SettingsFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public SettingsFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call returns another SettingsFragmentSubcomponentBuilder created inside outer, with no caching.
        return outer.new SettingsFragmentSubcomponentBuilder(null);
    }
}
