package app.inject2;

import javax.inject.Provider;

public class ServiceProviderH0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderH0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call yields a new ServiceP tied to outer; results are never memoized.
        return outer.new ServiceP(null);
    }
}
