package app.inject2;

import javax.inject.Provider;

public class ServiceProviderU0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderU0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns a freshly built ServiceB2 for every caller of get().
        return outer.new ServiceB2(null);
    }
}
