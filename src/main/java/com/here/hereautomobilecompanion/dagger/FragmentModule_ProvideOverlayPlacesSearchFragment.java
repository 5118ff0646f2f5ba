package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.SearchFragment2;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the SearchFragment2 subcomponent so dagger-android can inject SearchFragment2. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesSearchFragment.OverlayPlacesSearchFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesSearchFragment {

    private FragmentModule_ProvideOverlayPlacesSearchFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under SearchFragment2; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(SearchFragment2.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesSearchFragment(
            OverlayPlacesSearchFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesSearchFragmentSubcomponent extends AndroidInjector<SearchFragment2> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SearchFragment2> {
        }
    }
}
