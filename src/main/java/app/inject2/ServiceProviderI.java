package app.inject2;

import javax.inject.Provider;

public class ServiceProviderI implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderI(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Allocates another ServiceR1 on every get(), as an inner instance of outer.
        return outer.new ServiceR1(null);
    }
}
