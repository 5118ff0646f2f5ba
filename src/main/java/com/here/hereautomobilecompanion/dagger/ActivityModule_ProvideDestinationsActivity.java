/*
 * Dagger-android module for DestinationsActivity. Its subcomponent builder is contributed to the
 * multibound activity-injector map, keyed by DestinationsActivity's class, so dispatching
 * injection can find it.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideDestinationsActivity.DestinationsActivitySubcomponent.class)
public abstract class ActivityModule_ProvideDestinationsActivity {

    private ActivityModule_ProvideDestinationsActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DestinationsActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindDestinationsActivity(
            DestinationsActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DestinationsActivitySubcomponent extends AndroidInjector<DestinationsActivity> {
        /**
         * Through AndroidInjector.Builder, the builder's seedInstance makes the activity being
         * injected available inside the subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends
            AndroidInjector.Builder<DestinationsActivity> {}
    }
}
