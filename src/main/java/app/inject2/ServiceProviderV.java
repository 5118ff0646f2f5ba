package app.inject2;

import javax.inject.Provider;

public class ServiceProviderV implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderV(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every call creates a separate ServiceJ1 as an inner instance of outer.
        return outer.new ServiceJ1(null);
    }
}
