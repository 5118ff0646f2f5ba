package app.inject2;

import javax.inject.Provider;

public class ServiceProviderE0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderE0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Unscoped: get() creates another ServiceH1 instance on each request from outer.
        return outer.new ServiceH1(null);
    }
}
