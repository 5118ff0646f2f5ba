package app.inject2;

import javax.inject.Provider;

public class ServiceProviderK implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderK(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds a fresh ServiceN2 per request; the raw Provider hides its type.
        return outer.new ServiceN2(null);
    }
}
