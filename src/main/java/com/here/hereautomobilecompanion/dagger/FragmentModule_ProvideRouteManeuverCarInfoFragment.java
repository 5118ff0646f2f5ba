/*
 * Connects RouteManeuverCarInfoFragment to fragment injection: a nested subcomponent is declared
 * for it, and that subcomponent's builder is bound into the injector-factory map under the
 * fragment's class key.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.route.guidance.RouteManeuverCarInfoFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideRouteManeuverCarInfoFragment.RouteManeuverCarInfoFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideRouteManeuverCarInfoFragment {
    private FragmentModule_ProvideRouteManeuverCarInfoFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(RouteManeuverCarInfoFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(RouteManeuverCarInfoFragmentSubcomponent.Builder builder);

    /**
     * Only injection of RouteManeuverCarInfoFragment goes through this subcomponent. It lists no
     * modules of its own, so it adds no bindings and draws every dependency from the parent graph.
     */
    @Subcomponent
    public interface RouteManeuverCarInfoFragmentSubcomponent extends AndroidInjector<RouteManeuverCarInfoFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RouteManeuverCarInfoFragment> {
        }
    }
}
