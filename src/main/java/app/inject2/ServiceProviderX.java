package app.inject2;

import javax.inject.Provider;

public class ServiceProviderX implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderX(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh ServiceT0 per invocation; repeated calls never hand back the same object.
        return outer.new ServiceT0(null);
    }
}
