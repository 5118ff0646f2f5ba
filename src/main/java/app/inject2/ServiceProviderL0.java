package app.inject2;

import javax.inject.Provider;

public class ServiceProviderL0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderL0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A separate ServiceJ0 per invocation; outer must already be fully constructed.
        return outer.new ServiceJ0(null);
    }
}
