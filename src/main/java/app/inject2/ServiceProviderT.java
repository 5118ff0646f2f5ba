package app.inject2;

import javax.inject.Provider;

public class ServiceProviderT implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderT(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Constructs ServiceN through outer each time, never returning a prior instance.
        return outer.new ServiceN(null);
    }
}
