/*
 * Wraps a loader service so that its stopIfIdle() call can be handed to any handler or executor
 * that accepts a Runnable.
 */
package app.catalog.loader;

import com.here.sdk.extension.loader.AbstractLoaderService;

// The runnable that performs service shutdown cleanup
public class ServiceCleanupRunnable implements Runnable {
    public final AbstractLoaderService service;

    public ServiceCleanupRunnable(AbstractLoaderService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopIfIdle();
    }
}
