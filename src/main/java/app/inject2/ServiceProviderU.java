package app.inject2;

import javax.inject.Provider;

public class ServiceProviderU implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderU(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each invocation builds another ServiceZ0 bound to outer; nothing is memoized.
        return outer.new ServiceZ0(null);
    }
}
