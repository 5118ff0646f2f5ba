/*
 * Wires PlaceDetailsFragment into fragment injection: the module declares a child subcomponent and
 * contributes that subcomponent's builder to the injector-factory map under the key
 * PlaceDetailsFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvidePlaceDetailsFragment.PlaceDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_ProvidePlaceDetailsFragment {
    /**
     * The module holds only abstract bindings, so no instance of it is ever needed, and the
     * private constructor blocks creating one.
     */
    private FragmentModule_ProvidePlaceDetailsFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(PlaceDetailsFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(PlaceDetailsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface PlaceDetailsFragmentSubcomponent extends AndroidInjector<PlaceDetailsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PlaceDetailsFragment> {
        }
    }
}
