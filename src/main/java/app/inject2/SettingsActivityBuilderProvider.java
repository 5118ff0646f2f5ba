package app.inject2;

import javax.inject.Provider;

public class SettingsActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public SettingsActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a newly constructed SettingsActivitySubcomponentBuilder on every call, owned by outer.
        return outer.new SettingsActivitySubcomponentBuilder(null);
    }
}
