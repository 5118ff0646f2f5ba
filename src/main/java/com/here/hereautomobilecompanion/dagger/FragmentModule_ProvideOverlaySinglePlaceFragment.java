/*
 * Makes PlaceOverlayFragment injectable: the module declares a child subcomponent for that
 * fragment and binds the subcomponent's builder into the map of fragment injector factories, keyed
 * by the fragment's class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.PlaceOverlayFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideOverlaySinglePlaceFragment.OverlaySinglePlaceFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlaySinglePlaceFragment {
    private FragmentModule_ProvideOverlaySinglePlaceFragment() {
    }

    /**
     * A dispatching injector looks up this entry by the fragment's runtime class when the fragment
     * asks to be injected. A second entry with the same class key makes the graph fail to build.
     */
    @Binds
    @IntoMap
    @FragmentKey(PlaceOverlayFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(OverlaySinglePlaceFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlaySinglePlaceFragmentSubcomponent extends AndroidInjector<PlaceOverlayFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PlaceOverlayFragment> {
        }
    }
}
