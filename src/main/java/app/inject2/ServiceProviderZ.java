package app.inject2;

import javax.inject.Provider;

public class ServiceProviderZ implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderZ(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call returns another ServiceP0 created inside outer, with no caching.
        return outer.new ServiceP0(null);
    }
}
