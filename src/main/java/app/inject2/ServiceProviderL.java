package app.inject2;

import javax.inject.Provider;

public class ServiceProviderL implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderL(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a newly constructed ServiceF2 on every call, owned by outer.
        return outer.new ServiceF2(null);
    }
}
