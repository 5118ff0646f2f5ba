package app.inject2;

import javax.inject.Provider;

public class ServiceProviderN implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderN(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Constructs a new ServiceH2 per request, always tied to this outer.
        return outer.new ServiceH2(null);
    }
}
