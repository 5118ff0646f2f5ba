package app.inject2;

import javax.inject.Provider;

public class ServiceProviderM0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderM0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh ServiceN1 every time; nothing is stored between calls to get().
        return outer.new ServiceN1(null);
    }
}
