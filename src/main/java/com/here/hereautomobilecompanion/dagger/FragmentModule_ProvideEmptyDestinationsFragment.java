package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.planner.panel.EmptyStateFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the EmptyStateFragment subcomponent so dagger-android can inject EmptyStateFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideEmptyDestinationsFragment.EmptyDestinationsFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideEmptyDestinationsFragment {

    private FragmentModule_ProvideEmptyDestinationsFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under EmptyStateFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(EmptyStateFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindEmptyDestinationsFragment(
            EmptyDestinationsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface EmptyDestinationsFragmentSubcomponent extends AndroidInjector<EmptyStateFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EmptyStateFragment> {
        }
    }
}
