package app.inject2;

import javax.inject.Provider;

public class ServiceProviderF implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderF(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // New ServiceN0 each call, bound to this provider's outer component instance.
        return outer.new ServiceN0(null);
    }
}
