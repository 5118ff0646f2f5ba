package app.inject2;

import javax.inject.Provider;

public class ServiceProviderJ0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderJ0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // No reuse: each call constructs ServiceV bound to the same outer instance.
        return outer.new ServiceV(null);
    }
}
