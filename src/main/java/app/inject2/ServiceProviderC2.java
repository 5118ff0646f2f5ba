package app.inject2;

import javax.inject.Provider;

public class ServiceProviderC2 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderC2(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every get() yields a distinct ServiceL; repeated calls never return the same object.
        return outer.new ServiceL(null);
    }
}
