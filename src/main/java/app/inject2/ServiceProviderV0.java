package app.inject2;

import javax.inject.Provider;

public class ServiceProviderV0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderV0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Allocates a new ServiceX1 per get(); outer is set once and final.
        return outer.new ServiceX1(null);
    }
}
