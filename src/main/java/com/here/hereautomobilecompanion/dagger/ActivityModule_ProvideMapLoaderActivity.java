/*
 * Dagger-android module that contributes the injector for MapLoaderActivity. The builder of the
 * nested subcomponent is bound as the map value for MapLoaderActivity's class.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideMapLoaderActivity.MapLoaderActivitySubcomponent.class)
public abstract class ActivityModule_ProvideMapLoaderActivity {

    private ActivityModule_ProvideMapLoaderActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(MapLoaderActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindMapLoaderActivity(
            MapLoaderActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface MapLoaderActivitySubcomponent extends AndroidInjector<MapLoaderActivity> {
        @Subcomponent.Builder
        abstract class Builder
            extends AndroidInjector.Builder<MapLoaderActivity> {}
    }
}
