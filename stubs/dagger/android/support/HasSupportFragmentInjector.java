// Replacement for dagger-android's support HasSupportFragmentInjector, on androidx fragments:
// implemented by whatever can inject the fragments attached below it.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
