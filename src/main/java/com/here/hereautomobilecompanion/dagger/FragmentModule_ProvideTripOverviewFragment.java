/*
 * Lets TripOverviewFragment receive its dependencies: the module declares a child subcomponent and
 * binds its builder into the fragment injector-factory map, keyed by TripOverviewFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideTripOverviewFragment.TripOverviewFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideTripOverviewFragment {
    private FragmentModule_ProvideTripOverviewFragment() {
        // hide
    }

    /**
     * A dispatching injector looks up this entry by the fragment's runtime class. The builder's
     * create call seeds the fragment and builds the subcomponent that fills its members.
     */
    @Binds
    @IntoMap
    @FragmentKey(TripOverviewFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(TripOverviewFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface TripOverviewFragmentSubcomponent extends AndroidInjector<TripOverviewFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TripOverviewFragment> {
        }
    }
}
