package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the MapComponentFragment subcomponent so dagger-android can inject MapComponentFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideMapComponentFragment.MapComponentFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideMapComponentFragment {

    private FragmentModule_ProvideMapComponentFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under MapComponentFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(MapComponentFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindMapComponentFragment(
            MapComponentFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface MapComponentFragmentSubcomponent extends AndroidInjector<MapComponentFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MapComponentFragment> {
        }
    }
}
