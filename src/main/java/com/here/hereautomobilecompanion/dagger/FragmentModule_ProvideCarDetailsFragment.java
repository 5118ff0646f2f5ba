package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the CarDetailsFragment subcomponent so dagger-android can inject CarDetailsFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideCarDetailsFragment.CarDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideCarDetailsFragment {

    private FragmentModule_ProvideCarDetailsFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under CarDetailsFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(CarDetailsFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindCarDetailsFragment(
            CarDetailsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface CarDetailsFragmentSubcomponent extends AndroidInjector<CarDetailsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CarDetailsFragment> {
        }
    }
}
