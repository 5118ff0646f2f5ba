package app.inject2;

import javax.inject.Provider;

public class ServiceProviderC0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderC0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A new ServiceB1 per call, created as an inner instance of outer.
        return outer.new ServiceB1(null);
    }
}
