package app.inject2;

import javax.inject.Provider;

public class ServiceProviderQ0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderQ0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call constructs a fresh ServiceH0 as an inner instance of outer.
        return outer.new ServiceH0(null);
    }
}
