package app.inject2;

import javax.inject.Provider;

public class ServiceProviderF0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderF0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns Object, so callers cast; each get() makes a new ServiceL1.
        return outer.new ServiceL1(null);
    }
}
