package app.inject2;

import javax.inject.Provider;

public class ServiceProviderM implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderM(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call allocates another ServiceL2 as an inner instance of outer.
        return outer.new ServiceL2(null);
    }
}
