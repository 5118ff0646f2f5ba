/*
 * Dagger-android module that supplies the injector for CatalogBrowseActivity. It maps that
 * activity's class to a factory that builds the nested subcomponent, which injects the activity.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.maploader.CatalogBrowseActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideCatalogBrowseActivity.CatalogBrowseActivitySubcomponent.class)
public abstract class ActivityModule_ProvideCatalogBrowseActivity {

    private ActivityModule_ProvideCatalogBrowseActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CatalogBrowseActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindCatalogBrowseActivity(
            CatalogBrowseActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CatalogBrowseActivitySubcomponent extends AndroidInjector<CatalogBrowseActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CatalogBrowseActivity> {
        }
    }
}
