/*
 * Dagger-android module that registers FtuActivity's injector. It binds the nested subcomponent's
 * builder into the activity-injector map under FtuActivity's class.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideFtuActivity.FtuActivitySubcomponent.class)
public abstract class ActivityModule_ProvideFtuActivity {

    /**
     * Never instantiated; Dagger only reads the abstract binding and the listed subcomponent.
     */
    private ActivityModule_ProvideFtuActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(FtuActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindFtuActivity(FtuActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface FtuActivitySubcomponent extends AndroidInjector<FtuActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FtuActivity> {}
    }
}
