package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.RecentPlacesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the RecentPlacesFragment subcomponent so dagger-android can inject RecentPlacesFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesRecentFragment.OverlayPlacesRecentFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesRecentFragment {

    private FragmentModule_ProvideOverlayPlacesRecentFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under RecentPlacesFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(RecentPlacesFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesRecentFragment(
            OverlayPlacesRecentFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesRecentFragmentSubcomponent extends AndroidInjector<RecentPlacesFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RecentPlacesFragment> {
        }
    }
}
