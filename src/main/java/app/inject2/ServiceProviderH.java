package app.inject2;

import javax.inject.Provider;

public class ServiceProviderH implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderH(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh ServiceF1 for every caller; sharing needs a scope elsewhere, not here.
        return outer.new ServiceF1(null);
    }
}
