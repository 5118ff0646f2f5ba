package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the OverlayCarInfoFragment subcomponent so dagger-android can inject OverlayCarInfoFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayCarInfoFragment.OverlayCarInfoFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayCarInfoFragment {

    private FragmentModule_ProvideOverlayCarInfoFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under OverlayCarInfoFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(OverlayCarInfoFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayCarInfoFragment(
            OverlayCarInfoFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayCarInfoFragmentSubcomponent extends AndroidInjector<OverlayCarInfoFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OverlayCarInfoFragment> {
        }
    }
}
