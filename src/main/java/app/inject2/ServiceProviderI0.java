package app.inject2;

import javax.inject.Provider;

public class ServiceProviderI0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderI0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A new ServiceX per invocation; outer is fixed at construction and final.
        return outer.new ServiceX(null);
    }
}
