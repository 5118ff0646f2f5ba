package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import maploader.download.MapLoaderOverviewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the MapLoaderOverviewFragment subcomponent so dagger-android can inject MapLoaderOverviewFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideMapLoaderOverviewFragment.MapLoaderOverviewFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideMapLoaderOverviewFragment {

    private FragmentModule_ProvideMapLoaderOverviewFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under MapLoaderOverviewFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(MapLoaderOverviewFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindMapLoaderOverviewFragment(
            MapLoaderOverviewFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface MapLoaderOverviewFragmentSubcomponent extends AndroidInjector<MapLoaderOverviewFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MapLoaderOverviewFragment> {
        }
    }
}
