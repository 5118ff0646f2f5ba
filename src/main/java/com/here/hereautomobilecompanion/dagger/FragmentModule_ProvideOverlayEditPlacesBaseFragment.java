package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.FavouritesRecentsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the FavouritesRecentsFragment subcomponent so dagger-android can inject FavouritesRecentsFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayEditPlacesBaseFragment.OverlayEditPlacesBaseFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayEditPlacesBaseFragment {

    private FragmentModule_ProvideOverlayEditPlacesBaseFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under FavouritesRecentsFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(FavouritesRecentsFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayEditPlacesBaseFragment(
            OverlayEditPlacesBaseFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayEditPlacesBaseFragmentSubcomponent extends AndroidInjector<FavouritesRecentsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FavouritesRecentsFragment> {
        }
    }
}
