package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.TrafficEventsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the TrafficEventsFragment subcomponent so dagger-android can inject TrafficEventsFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideTrafficEventsFragment.TrafficEventsFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideTrafficEventsFragment {

    private FragmentModule_ProvideTrafficEventsFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under TrafficEventsFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(TrafficEventsFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindTrafficEventsFragment(
            TrafficEventsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface TrafficEventsFragmentSubcomponent extends AndroidInjector<TrafficEventsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TrafficEventsFragment> {
        }
    }
}
