/*
 * Keeps process-wide repository start-up state: a resettable future that init callbacks complete,
 * the connector that tasks lock on, and a log tag. Its helpers let callers wait for that future.
 */
package app.repository.init;

import com.google.common.base.Preconditions;

import app.result.Callbacks;
import app.result.Listener;
import app.result.Result;
import app.geo.future.ResettableFuture;
import places.category.Storable;

public class RepositoryHolder {
    public static final ResettableFuture<Void> initResult = new ResettableFuture<>();
    public static Storable connector = null;
    public static final String LOG_TAG = "d";

    // Runs the task once the repository is initialized; initialization errors go to the error callback
    public static void waitFor(Runnable callback, Listener<Void> errorCallback) {
        // Only the connector is checked here; a missing connector fails fast with
        // IllegalStateException before any wait is registered.
        if (connector == null) {
            throw new IllegalStateException("Call initialize() first");
        }
        initialize2(new Listener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    callback.run();
                } else {
                    errorCallback.onFinish(result);
                }
            }
        });
    }

    public static synchronized void initialize2(Listener<Void> callback) {
        Preconditions.checkNotNull(callback, "callback must not be null");
        // The listener is registered on initResult's current future, which EngineInitListener and
        // RepositoryInitCallback complete.
        Callbacks.addListenerUnknown(initResult.getFuture(), callback, "Failed to initialize repository");
    }
}
