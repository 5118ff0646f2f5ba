// Replacement for dagger-android's support AndroidSupportInjectionModule, on androidx fragments:
// the module a component lists to take part in fragment injection (no annotation processor runs).
package dagger.android.support;

import dagger.Module;

@Module
public abstract class AndroidSupportInjectionModule {
    private AndroidSupportInjectionModule() {
    }
}
