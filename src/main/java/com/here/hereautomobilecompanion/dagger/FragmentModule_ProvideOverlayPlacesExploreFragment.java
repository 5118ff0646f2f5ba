package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.ExploreOverlayFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the ExploreOverlayFragment subcomponent so dagger-android can inject ExploreOverlayFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesExploreFragment.OverlayPlacesExploreFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesExploreFragment {

    private FragmentModule_ProvideOverlayPlacesExploreFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under ExploreOverlayFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(ExploreOverlayFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesExploreFragment(
            OverlayPlacesExploreFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesExploreFragmentSubcomponent extends AndroidInjector<ExploreOverlayFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ExploreOverlayFragment> {
        }
    }
}
