package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.HomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the HomeFragment subcomponent so dagger-android can inject HomeFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesHomeFragment.OverlayPlacesHomeFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesHomeFragment {

    private FragmentModule_ProvideOverlayPlacesHomeFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under HomeFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(HomeFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesHomeFragment(
            OverlayPlacesHomeFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesHomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomeFragment> {
        }
    }
}
