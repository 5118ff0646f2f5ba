package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.about.NoticesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the NoticesFragment subcomponent so dagger-android can inject NoticesFragment. The class
 * only carries annotations and is never instantiated.
 */
@dagger.Module(subcomponents = FragmentModule_ProvideNoticesFragment.NoticesFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideNoticesFragment {

    private FragmentModule_ProvideNoticesFragment() {
    }

    /**
     * Puts the builder into the support fragment injector map under NoticesFragment; the key must
     * match the builder's fragment type.
     */
    @Binds
    @IntoMap
    @FragmentKey(NoticesFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment>
    bindNoticesFragment(
            NoticesFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface NoticesFragmentSubcomponent extends AndroidInjector<NoticesFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NoticesFragment> {
        }
    }
}
