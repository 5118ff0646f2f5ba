/*
 * Dagger-android module that supplies SearchActivity's injector. It maps SearchActivity's class to
 * the builder of the nested subcomponent.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.search.SearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideSearchActivity.SearchActivitySubcomponent.class)
public abstract class ActivityModule_ProvideSearchActivity {

    private ActivityModule_ProvideSearchActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SearchActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindSearchActivity(SearchActivitySubcomponent.Builder builder);

    /**
     * A child of the installing component; it sees the parent's bindings and injects
     * SearchActivity's members.
     */
    @Subcomponent
    public interface SearchActivitySubcomponent extends AndroidInjector<SearchActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SearchActivity> {
        }
    }
}
