package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.place.overlay.FullScreenImageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the FullScreenImageFragment subcomponent so dagger-android can inject FullScreenImageFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideImageGalleryFragment.ImageGalleryFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideImageGalleryFragment {

    private FragmentModule_ProvideImageGalleryFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under FullScreenImageFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(FullScreenImageFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindImageGalleryFragment(
            ImageGalleryFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface ImageGalleryFragmentSubcomponent extends AndroidInjector<FullScreenImageFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FullScreenImageFragment> {
        }
    }
}
