package app.inject2;

import javax.inject.Provider;

public class ServiceProviderR0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderR0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns another ServiceZ per invocation, always created through outer.
        return outer.new ServiceZ(null);
    }
}
