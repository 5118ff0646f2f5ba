package app.inject2;

import javax.inject.Provider;

public class ServiceProviderO0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderO0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Unscoped provider: each invocation allocates a fresh ServiceR0 from outer.
        return outer.new ServiceR0(null);
    }
}
