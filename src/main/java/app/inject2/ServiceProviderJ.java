package app.inject2;

import javax.inject.Provider;

public class ServiceProviderJ implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderJ(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every get() returns a distinct ServiceC2 created through the outer component.
        return outer.new ServiceC2(null);
    }
}
