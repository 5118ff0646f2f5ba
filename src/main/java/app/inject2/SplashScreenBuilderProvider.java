package app.inject2;

import javax.inject.Provider;

public class SplashScreenBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public SplashScreenBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // A fresh SplashScreenSubcomponentBuilder per call; outer must be non-null or this throws.
        return outer.new SplashScreenSubcomponentBuilder(null);
    }
}
