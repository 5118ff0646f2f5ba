package app.inject2;

import javax.inject.Provider;

public class ServiceProviderR implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderR(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // New ServiceT1 every time get() runs; no instance is cached here.
        return outer.new ServiceT1(null);
    }
}
