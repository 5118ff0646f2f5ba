package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.OverlayPtStationFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the OverlayPtStationFragment subcomponent so dagger-android can inject OverlayPtStationFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPTStationFragment.OverlayPTStationFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPTStationFragment {

    private FragmentModule_ProvideOverlayPTStationFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under OverlayPtStationFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(OverlayPtStationFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPTStationFragment(
            OverlayPTStationFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPTStationFragmentSubcomponent extends AndroidInjector<OverlayPtStationFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OverlayPtStationFragment> {
        }
    }
}
