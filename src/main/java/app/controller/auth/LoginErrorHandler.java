/*
 * Pipeline stage that starts a login refresh. If that refresh fails with any Throwable, it opens
 * the account activity through ErrorActivityLauncher with no source intent. It returns null at
 * once, without waiting for the refresh.
 */
package app.controller.auth;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

public final class LoginErrorHandler implements Function<Void, Void> {
    public final AuthController controller;
    public final Context context;

    public LoginErrorHandler(AuthController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final Void apply(Void input) {
        AuthController controller = this.controller;
        Context context = this.context;

        // The catching future is not kept, so the refresh outcome never affects this stage's own
        // result.
        Futures.catchingAsync(controller.refreshLogin(), Throwable.class, new ErrorActivityLauncher(context, null), MoreExecutors.directExecutor());
        return null;
    }
}
