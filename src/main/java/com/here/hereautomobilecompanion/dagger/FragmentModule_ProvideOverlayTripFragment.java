/*
 * Lets OverlayTripFragment receive its dependencies by binding a subcomponent builder, keyed by
 * OverlayTripFragment.class, into the map of fragment injector factories that the parent component
 * exposes.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideOverlayTripFragment.OverlayTripFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayTripFragment {
    private FragmentModule_ProvideOverlayTripFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(OverlayTripFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(OverlayTripFragmentSubcomponent.Builder builder);

    /**
     * Each injection builds a fresh subcomponent: the builder seeds it with the fragment instance,
     * then the subcomponent fills the fragment's injected members.
     */
    @Subcomponent
    public interface OverlayTripFragmentSubcomponent extends AndroidInjector<OverlayTripFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OverlayTripFragment> {
        }
    }
}
