/*
 * Dagger-android module that registers AboutFragment's injector. It binds the nested
 * subcomponent's builder into the fragment-injector map under AboutFragment's class, using the
 * support-library FragmentKey and the androidx Fragment type.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.about.AboutFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideAboutFragment.AboutFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideAboutFragment {

    private FragmentModule_ProvideAboutFragment() {
    }

    /**
     * No body is needed, since the builder already is an AndroidInjector.Factory; a duplicate key
     * for AboutFragment is rejected at compile time.
     */
    @Binds
    @IntoMap
    @FragmentKey(AboutFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindAboutFragment(
            AboutFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface AboutFragmentSubcomponent extends AndroidInjector<AboutFragment> {
        @Subcomponent.Builder
         abstract class Builder extends AndroidInjector.Builder<AboutFragment> {
        }
    }
}
