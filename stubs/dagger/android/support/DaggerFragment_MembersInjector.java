// Replacement for dagger-android's support DaggerFragment_MembersInjector, on androidx fragments:
// the member injection that generated components call for every DaggerFragment.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerFragment_MembersInjector {

    public static void injectChildFragmentInjector(DaggerFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }

    private DaggerFragment_MembersInjector() {
    }
}
