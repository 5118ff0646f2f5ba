package app.inject2;

import javax.inject.Provider;

public class ServiceProviderO implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderO(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a new ServiceD2 per call, built inside the outer component.
        return outer.new ServiceD2(null);
    }
}
