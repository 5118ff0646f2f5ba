package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.showcase.ftu.FtuFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the FtuFragment subcomponent so dagger-android can inject FtuFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideFtuFragment.FtuFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideFtuFragment {

    private FragmentModule_ProvideFtuFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under FtuFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(FtuFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindFtuFragment(
            FtuFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface FtuFragmentSubcomponent extends AndroidInjector<FtuFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FtuFragment> {
        }
    }
}
