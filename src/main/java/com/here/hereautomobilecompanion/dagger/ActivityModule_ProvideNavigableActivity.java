/*
 * Dagger-android module that registers NavigableActivity's injector. The subcomponent builder goes
 * into the activity-injector map under NavigableActivity's class, so that class is injected
 * through this subcomponent.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.common.NavigableActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideNavigableActivity.NavigableActivitySubcomponent.class)
public abstract class ActivityModule_ProvideNavigableActivity {

    private ActivityModule_ProvideNavigableActivity() {
    }

    /**
     * Map entries are matched on the class in the key, so only an instance whose class is exactly
     * NavigableActivity is served by this entry.
     */
    @Binds
    @IntoMap
    @ActivityKey(NavigableActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindNavigableActivity(
            NavigableActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface NavigableActivitySubcomponent extends AndroidInjector<NavigableActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NavigableActivity> {
        }
    }
}
