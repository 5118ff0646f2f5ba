package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.FavoritesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the FavoritesFragment subcomponent so dagger-android can inject FavoritesFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesFavoritesFragment.OverlayPlacesFavoritesFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesFavoritesFragment {

    private FragmentModule_ProvideOverlayPlacesFavoritesFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under FavoritesFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(FavoritesFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesFavoritesFragment(
            OverlayPlacesFavoritesFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesFavoritesFragmentSubcomponent extends AndroidInjector<FavoritesFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FavoritesFragment> {
        }
    }
}
