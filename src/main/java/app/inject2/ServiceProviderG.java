package app.inject2;

import javax.inject.Provider;

public class ServiceProviderG implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderG(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each get() constructs ServiceF inside outer; no instance is reused between calls.
        return outer.new ServiceF(null);
    }
}
