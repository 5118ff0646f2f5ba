package app.inject2;

import javax.inject.Provider;

public class ServiceProviderQ implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderQ(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A distinct ServiceV1 per request; callers cast the returned Object themselves.
        return outer.new ServiceV1(null);
    }
}
