/*
 * Makes ManeuverFragment injectable by binding its subcomponent's builder into the fragment
 * injector-factory map, with ManeuverFragment.class as the key.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.guidance.route.ManeuverFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideRouteManeuverFragment.RouteManeuverFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideRouteManeuverFragment {
    private FragmentModule_ProvideRouteManeuverFragment() {
    }

    /**
     * The map key is the ManeuverFragment class, not the name given to the subcomponent; a lookup
     * matches on the key alone.
     */
    @Binds
    @IntoMap
    @FragmentKey(ManeuverFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(RouteManeuverFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface RouteManeuverFragmentSubcomponent extends AndroidInjector<ManeuverFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ManeuverFragment> {
        }
    }
}
