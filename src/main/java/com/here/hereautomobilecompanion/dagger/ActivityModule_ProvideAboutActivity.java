/*
 * Dagger-android module that registers an injector for AboutActivity. The @Binds method puts the
 * subcomponent builder into the activity-injector map under that class, so injecting an
 * AboutActivity goes through this subcomponent.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.about.AboutActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideAboutActivity.AboutActivitySubcomponent.class)
public abstract class ActivityModule_ProvideAboutActivity {

    /**
     * The private constructor keeps the module from being instantiated; its only binding is
     * abstract.
     */
    private ActivityModule_ProvideAboutActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(AboutActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindAboutActivity(
            AboutActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AboutActivity> {
        }
    }
}
