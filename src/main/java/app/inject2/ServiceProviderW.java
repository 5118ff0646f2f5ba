package app.inject2;

import javax.inject.Provider;

public class ServiceProviderW implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderW(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() yields a distinct ServiceT, constructed through the outer component.
        return outer.new ServiceT(null);
    }
}
