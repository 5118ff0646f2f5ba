package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.place.ImageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the ImageFragment subcomponent so dagger-android can inject ImageFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideImageFragment.ImageFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideImageFragment {

    private FragmentModule_ProvideImageFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under ImageFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(ImageFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindImageFragment(
            ImageFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface ImageFragmentSubcomponent extends AndroidInjector<ImageFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ImageFragment> {
        }
    }
}
