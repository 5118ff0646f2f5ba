package app.inject2;

import javax.inject.Provider;

public class ServiceProviderS0 implements Provider {
    public final DaggerAppComponent outer;

    public ServiceProviderS0(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh ServiceA2 on every call; sharing would need a scoped binding.
        return outer.new ServiceA2(null);
    }
}
