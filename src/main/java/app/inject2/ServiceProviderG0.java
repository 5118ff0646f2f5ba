package app.inject2;

import javax.inject.Provider;

public class ServiceProviderG0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderG0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Creates a separate ServiceJ per call, always through the outer component.
        return outer.new ServiceJ(null);
    }
}
