/*
 * Registers SearchFragment for injection by binding the builder of a nested subcomponent into the
 * map of fragment injector factories under SearchFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.search.SearchFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideSearchFragment.SearchFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideSearchFragment {
    private FragmentModule_ProvideSearchFragment() {
    }

    /**
     * The builder is supplied from the parent component when the fragment is injected, and its
     * create call seeds the fragment and builds the subcomponent.
     */
    @Binds
    @IntoMap
    @FragmentKey(SearchFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(SearchFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SearchFragment> {
        }
    }
}
