package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.place.OverlayCLEFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the OverlayCLEFragment subcomponent so dagger-android can inject OverlayCLEFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayCLEFragment.OverlayCLEFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayCLEFragment {

    private FragmentModule_ProvideOverlayCLEFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under OverlayCLEFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(OverlayCLEFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayCLEFragment(
            OverlayCLEFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayCLEFragmentSubcomponent extends AndroidInjector<OverlayCLEFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OverlayCLEFragment> {
        }
    }
}
