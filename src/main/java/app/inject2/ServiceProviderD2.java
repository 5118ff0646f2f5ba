package app.inject2;

import javax.inject.Provider;

public class ServiceProviderD2 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderD2(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each invocation constructs a new ServiceP2 owned by the outer component.
        return outer.new ServiceP2(null);
    }
}
