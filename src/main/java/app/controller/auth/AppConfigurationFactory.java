/*
 * Dagger factory that supplies the AppConfiguration from its static provider, exposed as one
 * shared INSTANCE because it holds no state.
 */
package app.controller.auth;

import com.here.hereautomobilecompanion.controller.auth.AppConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigurationFactory implements Factory<AppConfiguration> {
    public static final AppConfigurationFactory INSTANCE = new AppConfigurationFactory();

    @Override
    public AppConfiguration get() {
        // If the provider returns null, checkNotNull throws a NullPointerException with this
        // message rather than injecting null.
        return (AppConfiguration)Preconditions.checkNotNull(AppConfiguration.provideAppConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
