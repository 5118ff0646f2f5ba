/*
 * Lets SettingsFragment receive its dependencies: the module declares a child subcomponent for it
 * and binds that subcomponent's builder into the fragment injector-factory map, keyed by
 * SettingsFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.settings.SettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideSettingsFragment {
    private FragmentModule_ProvideSettingsFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(SettingsFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

    /**
     * The subcomponent injects only SettingsFragment and takes all of its bindings from the parent
     * graph.
     */
    @Subcomponent
    public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {
        }
    }
}
