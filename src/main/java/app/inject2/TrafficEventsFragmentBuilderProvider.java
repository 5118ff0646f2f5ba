package app.inject2;

import javax.inject.Provider;

public class TrafficEventsFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public TrafficEventsFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // New TrafficEventsFragmentSubcomponentBuilder every time get() runs; no instance is cached here.
        return outer.new TrafficEventsFragmentSubcomponentBuilder(null);
    }
}
