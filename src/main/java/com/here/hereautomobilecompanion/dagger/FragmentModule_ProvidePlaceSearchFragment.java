/*
 * Registers injection for PlaceSearchFragment by putting the builder of its own subcomponent into
 * the fragment injector-factory map, keyed by PlaceSearchFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvidePlaceSearchFragment.PlaceSearchFragmentSubcomponent.class)
public abstract class FragmentModule_ProvidePlaceSearchFragment {
    private FragmentModule_ProvidePlaceSearchFragment() {
    }

    /**
     * The builder can serve as the factory because AndroidInjector.Builder implements
     * AndroidInjector.Factory; its create call seeds the fragment and then builds the subcomponent
     * that injects it.
     */
    @Binds
    @IntoMap
    @FragmentKey(PlaceSearchFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(PlaceSearchFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface PlaceSearchFragmentSubcomponent extends AndroidInjector<PlaceSearchFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PlaceSearchFragment> {
        }
    }
}
