/*
 * Dagger-android module that registers SettingsActivity's injector. The abstract method
 * contributes the subcomponent builder to the activity-injector map under SettingsActivity's class
 * key.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.settings.SettingsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideSettingsActivity.SettingsActivitySubcomponent.class)
public abstract class ActivityModule_ProvideSettingsActivity {

    private ActivityModule_ProvideSettingsActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SettingsActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindSettingsActivity(
            SettingsActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {
        }
    }
}
