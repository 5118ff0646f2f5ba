package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.SharedPlacesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the SharedPlacesFragment subcomponent so dagger-android can inject SharedPlacesFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesSharedFragment.OverlayPlacesSharedFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesSharedFragment {

    private FragmentModule_ProvideOverlayPlacesSharedFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under SharedPlacesFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(SharedPlacesFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesSharedFragment(
            OverlayPlacesSharedFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesSharedFragmentSubcomponent extends AndroidInjector<SharedPlacesFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SharedPlacesFragment> {
        }
    }
}
