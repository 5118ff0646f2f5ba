package app.inject2;

import javax.inject.Provider;

public class AboutActivityBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public AboutActivityBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Every get() returns a distinct AboutActivitySubcomponentBuilder created through the outer component.
        return outer.new AboutActivitySubcomponentBuilder(null);
    }
}
