package app.inject2;

import javax.inject.Provider;

public class TestableOverlayRouteFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public TestableOverlayRouteFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each invocation constructs a new TestableOverlayRouteFragmentSubcomponentBuilder owned by the outer component.
        return outer.new TestableOverlayRouteFragmentSubcomponentBuilder(null);
    }
}
