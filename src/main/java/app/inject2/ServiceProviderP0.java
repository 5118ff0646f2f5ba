package app.inject2;

import javax.inject.Provider;

public class ServiceProviderP0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderP0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds ServiceJ2 anew on each call, bound to the final outer.
        return outer.new ServiceJ2(null);
    }
}
