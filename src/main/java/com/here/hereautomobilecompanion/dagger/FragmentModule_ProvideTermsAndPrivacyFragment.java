/*
 * Makes TermsAndPrivacyFragment injectable by declaring a subcomponent for it and contributing
 * that subcomponent's builder to the fragment injector-factory map under
 * TermsAndPrivacyFragment.class.
 */
package com.here.hereautomobilecompanion.dagger;

import androidx.fragment.app.Fragment;

import app.login.TermsAndPrivacyFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ProvideTermsAndPrivacyFragment.TermsAndPrivacyFragmentSubcomponent.class)
public abstract class FragmentModule_ProvideTermsAndPrivacyFragment {
    private FragmentModule_ProvideTermsAndPrivacyFragment() {
    }

    /**
     * A fragment whose class has no entry in this map cannot be injected this way. A duplicate
     * class key makes the graph fail to build.
     */
    @Binds
    @IntoMap
    @FragmentKey(TermsAndPrivacyFragment.class)
    public abstract AndroidInjector.Factory<? extends Fragment> bindInjectorFactory(TermsAndPrivacyFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface TermsAndPrivacyFragmentSubcomponent extends AndroidInjector<TermsAndPrivacyFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TermsAndPrivacyFragment> {
        }
    }
}
