package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.place.OverlayPlacesPlainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the OverlayPlacesPlainFragment subcomponent so dagger-android can inject OverlayPlacesPlainFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayPlacesPlainFragment.OverlayPlacesPlainFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayPlacesPlainFragment {

    private FragmentModule_ProvideOverlayPlacesPlainFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under OverlayPlacesPlainFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(OverlayPlacesPlainFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayPlacesPlainFragment(
            OverlayPlacesPlainFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayPlacesPlainFragmentSubcomponent extends AndroidInjector<OverlayPlacesPlainFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OverlayPlacesPlainFragment> {
        }
    }
}
