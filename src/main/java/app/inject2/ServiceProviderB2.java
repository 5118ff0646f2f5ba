package app.inject2;

import javax.inject.Provider;

public class ServiceProviderB2 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderB2(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // No caching here: each get() allocates another ServiceD0 tied to outer.
        return outer.new ServiceD0(null);
    }
}
