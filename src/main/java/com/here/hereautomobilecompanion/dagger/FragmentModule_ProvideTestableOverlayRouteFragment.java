/*
 * Wires TripOverlayFragment into fragment injection: a nested subcomponent is declared for it, and
 * the subcomponent's builder is bound into the injector-factory map under the fragment's class
 * key.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.route.trip.TripOverlayFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideTestableOverlayRouteFragment.TestableOverlayRouteFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideTestableOverlayRouteFragment {
    private FragmentModule_ProvideTestableOverlayRouteFragment() {
    }

    /**
     * The key is TripOverlayFragment.class, not the name carried by the module and subcomponent,
     * and lookups match on the key alone.
     */
    @Binds
    @IntoMap
    @FragmentKey(TripOverlayFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(TestableOverlayRouteFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface TestableOverlayRouteFragmentSubcomponent extends AndroidInjector<TripOverlayFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TripOverlayFragment> {
        }
    }
}
