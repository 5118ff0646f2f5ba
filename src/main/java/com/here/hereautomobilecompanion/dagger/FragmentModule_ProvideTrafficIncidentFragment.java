/*
 * Registers TrafficIncidentFragment for injection by binding its subcomponent's builder into the
 * map of fragment injector factories, keyed by TrafficIncidentFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.place.TrafficIncidentFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideTrafficIncidentFragment.TrafficIncidentFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideTrafficIncidentFragment {
    private FragmentModule_ProvideTrafficIncidentFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(TrafficIncidentFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(TrafficIncidentFragmentSubcomponent.Builder builder);

    /**
     * Each time the fragment is injected, a new instance of this subcomponent is created and
     * seeded with that fragment. It declares no modules, so it draws every binding from the
     * parent.
     */
    @Subcomponent
    public interface TrafficIncidentFragmentSubcomponent extends AndroidInjector<TrafficIncidentFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TrafficIncidentFragment> {
        }
    }
}
