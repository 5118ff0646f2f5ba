package app.inject2;

import javax.inject.Provider;

public class ServiceProviderS implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderS(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() allocates a new ServiceP1 tied to this provider's outer.
        return outer.new ServiceP1(null);
    }
}
