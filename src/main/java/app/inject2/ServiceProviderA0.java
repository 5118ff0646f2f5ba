package app.inject2;

import javax.inject.Provider;

public class ServiceProviderA0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderA0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call builds a new ServiceV0 bound to outer; nothing is cached.
        return outer.new ServiceV0(null);
    }
}
