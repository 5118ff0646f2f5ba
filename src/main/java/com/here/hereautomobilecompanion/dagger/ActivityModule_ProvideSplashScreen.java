/*
 * Dagger-android module for the SplashScreen activity. Its subcomponent builder becomes the map
 * value for the SplashScreen class key in the activity-injector map.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.SplashScreen;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideSplashScreen.SplashScreenSubcomponent.class)
public abstract class ActivityModule_ProvideSplashScreen {

    private ActivityModule_ProvideSplashScreen() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SplashScreen.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindSplashScreen(
            SplashScreenSubcomponent.Builder builder);

    /**
     * Declared in the module's subcomponents list, so Dagger builds it as a child of the component
     * that installs this module.
     */
    @Subcomponent
    public interface SplashScreenSubcomponent extends AndroidInjector<SplashScreen> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SplashScreen> {
        }
    }
}
