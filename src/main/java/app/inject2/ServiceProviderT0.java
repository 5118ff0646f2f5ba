package app.inject2;

import javax.inject.Provider;

public class ServiceProviderT0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderT0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A new ServiceH per request, created inside the same outer component.
        return outer.new ServiceH(null);
    }
}
