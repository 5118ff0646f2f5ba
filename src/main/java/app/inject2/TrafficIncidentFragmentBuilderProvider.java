package app.inject2;

import javax.inject.Provider;

public class TrafficIncidentFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public TrafficIncidentFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Fresh TrafficIncidentFragmentSubcomponentBuilder per invocation; repeated calls never hand back the same object.
        return outer.new TrafficIncidentFragmentSubcomponentBuilder(null);
    }
}
