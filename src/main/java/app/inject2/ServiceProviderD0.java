package app.inject2;

import javax.inject.Provider;

public class ServiceProviderD0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderD0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds ServiceD1 against outer each time; the raw Provider returns Object.
        return outer.new ServiceD1(null);
    }
}
