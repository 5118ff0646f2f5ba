package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.maploader.CatalogBrowseFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the CatalogBrowseFragment subcomponent so dagger-android can inject CatalogBrowseFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideCatalogBrowseFragment.CatalogBrowseFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideCatalogBrowseFragment {

    private FragmentModule_ProvideCatalogBrowseFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under CatalogBrowseFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(CatalogBrowseFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindCatalogBrowseFragment(
            CatalogBrowseFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface CatalogBrowseFragmentSubcomponent extends AndroidInjector<CatalogBrowseFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CatalogBrowseFragment> {
        }
    }
}
