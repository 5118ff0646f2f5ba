package app.catalog.loader;

import com.here.sdk.extension.loader.AbstractLoaderService;

// The runnable that runs the particular request using the loader service.
public class LoaderRunnable implements Runnable {
    public final AbstractLoaderService service;
    public final LoaderOperation request;

    public LoaderRunnable(AbstractLoaderService service, LoaderOperation request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void run() {
        // Whatever the service does with the request happens on the thread running this runnable.
        service.runRequest(request);
    }
}
