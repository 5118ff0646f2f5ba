package app.inject2;

import javax.inject.Provider;

public class HereAccountActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public HereAccountActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // New HereAccountActivitySubcomponentBuilder each call, bound to this provider's outer component instance.
        return outer.new HereAccountActivitySubcomponentBuilder(null);
    }
}
