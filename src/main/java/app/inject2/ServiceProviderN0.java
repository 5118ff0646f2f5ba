package app.inject2;

import javax.inject.Provider;

public class ServiceProviderN0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderN0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every get() makes another ServiceF0; callers receive distinct objects each time.
        return outer.new ServiceF0(null);
    }
}
