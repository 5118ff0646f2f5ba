package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.HomePickerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the HomePickerFragment subcomponent so dagger-android can inject HomePickerFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayHomePickerFragment.OverlayHomePickerFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayHomePickerFragment {

    private FragmentModule_ProvideOverlayHomePickerFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under HomePickerFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(HomePickerFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayHomePickerFragment(
            OverlayHomePickerFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayHomePickerFragmentSubcomponent extends AndroidInjector<HomePickerFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomePickerFragment> {
        }
    }
}
