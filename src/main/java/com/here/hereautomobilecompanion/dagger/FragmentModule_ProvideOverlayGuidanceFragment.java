package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.guidance.route.GuidanceFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the GuidanceFragment subcomponent so dagger-android can inject GuidanceFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideOverlayGuidanceFragment.OverlayGuidanceFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideOverlayGuidanceFragment {

    private FragmentModule_ProvideOverlayGuidanceFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under GuidanceFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(GuidanceFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindOverlayGuidanceFragment(
            OverlayGuidanceFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OverlayGuidanceFragmentSubcomponent extends AndroidInjector<GuidanceFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GuidanceFragment> {
        }
    }
}
