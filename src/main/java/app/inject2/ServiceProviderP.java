package app.inject2;

import javax.inject.Provider;

public class ServiceProviderP implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderP(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() produces another ServiceZ1; two calls never share an instance.
        return outer.new ServiceZ1(null);
    }
}
