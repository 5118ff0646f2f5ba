/*
 * Dagger factory that supplies the AuthController from its static provider, exposed as one shared
 * INSTANCE because it holds no state.
 */
package app.controller.auth;

import com.here.hereautomobilecompanion.controller.auth.AuthController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthControllerFactory implements Factory<AuthController> {
    public static final AuthControllerFactory INSTANCE = new AuthControllerFactory();

    @Override
    public AuthController get() {
        // If the provider returns null, checkNotNull throws a NullPointerException with this
        // message rather than injecting null.
        return (AuthController) Preconditions.checkNotNull(AuthController.provideAuthController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
