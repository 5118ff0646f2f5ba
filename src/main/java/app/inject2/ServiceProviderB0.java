package app.inject2;

import javax.inject.Provider;

public class ServiceProviderB0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderB0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a fresh ServiceX0 on every get(); callers must not expect sharing.
        return outer.new ServiceX0(null);
    }
}
