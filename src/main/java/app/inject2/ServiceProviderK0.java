package app.inject2;

import javax.inject.Provider;

public class ServiceProviderK0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderK0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() creates ServiceR through outer, so instances are never shared.
        return outer.new ServiceR(null);
    }
}
