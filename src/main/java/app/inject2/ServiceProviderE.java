package app.inject2;

import javax.inject.Provider;

public class ServiceProviderE implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderE(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A fresh ServiceB0 per call; outer must be non-null or this throws.
        return outer.new ServiceB0(null);
    }
}
