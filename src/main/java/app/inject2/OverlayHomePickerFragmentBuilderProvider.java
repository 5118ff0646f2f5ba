package app.inject2;

import javax.inject.Provider;

public class OverlayHomePickerFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public OverlayHomePickerFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Each call yields a new OverlayHomePickerFragmentSubcomponentBuilder tied to outer; results are never memoized.
        return outer.new OverlayHomePickerFragmentSubcomponentBuilder(null);
    }
}
