package app.inject2;

import javax.inject.Provider;

public class ServiceProviderY implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderY(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds a new ServiceL0 each time, tied to this provider's outer.
        return outer.new ServiceL0(null);
    }
}
