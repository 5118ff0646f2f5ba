/*
 * Recovery step for a failed future. It opens the account activity, copying the data and action of
 * an optional source intent, then returns a failed future with the same Throwable. Later stages
 * therefore still see the error.
 */
package app.controller.auth;

import android.content.Context;
import android.content.Intent;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import java.util.Objects;

public final class ErrorActivityLauncher implements AsyncFunction<Throwable, Void> {
    public final Context context;
    public final Intent intent;

    public ErrorActivityLauncher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public ListenableFuture<Void> apply(Throwable input) {
        Throwable t = input;
        // Only data and action are copied from the source intent; its extras and flags are not
        // carried over.
        Intent intentApp = new Intent(this.context, HereAccountActivity.class);
        if (this.intent != null) {
            intentApp.setData(intent.getData());
            intentApp.setAction(intent.getAction());
        }

        // Intent.FLAG_ACTIVITY_NEW_TASK
        intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context, or startActivity throws.
        this.context.startActivity(intentApp);
        Objects.requireNonNull(t);
        return Futures.<Void>immediateFailedFuture(t);
    }
}
