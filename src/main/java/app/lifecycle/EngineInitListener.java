/*
 * Handles the result of map engine initialisation. On success it completes the app's initFuture
 * with null and allows the state listener to register. If the app is already in the foreground, it
 * registers the listener at once. It also binds the map loader service when a resource flag asks
 * for it. On failure it logs the error and fails initFuture with an EngineInitException.
 */
package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.here.android.mpa.common.OnEngineInitListener;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderService;
import com.jaguar.routeplanner.R;

import app.catalog.loader.MapServiceConnector;

/**
 * The engine init listener.
 */
public final class EngineInitListener implements OnEngineInitListener {
    public final CompanionApp app;

    public EngineInitListener(CompanionApp app) {
        this.app = app;
    }


    @Override
    public final void onEngineInitializationCompleted(Error initError) {
        CompanionApp companionApp = this.app;
        String str = CompanionApp.TAG;
        String str2 = "onEngineInitializationCompleted(); initError = " + initError;
        if (initError == Error.NONE) {
            companionApp.initFuture.set(null);
            // The foreground flag may already have been set before init, while updateRegistration
            // was still returning early. Setting registered first and then checking foreground
            // applies that earlier state now.
            AppStateListener listener = companionApp.helper;
            listener.registered = true;
            if (listener.foreground) {
                listener.updateRegistration(true);
            }

            // The silent catalog download at startup is switched on or off by a boolean resource.
            if (companionApp.getResources().getBoolean(R.bool.feature_silently_download_catalogs_on_startup)) {
                MapServiceConnector connector = new MapServiceConnector(companionApp.getApplicationContext(),
                        MapLoaderService.class);
                Intent intent = new Intent(connector.context, connector.serviceClass);

                // BIND_AUTO_CREATE starts the service if it is not already running.
                connector.context.bindService(intent, connector.connection, Context.BIND_AUTO_CREATE);
            }
        } else {
            Log.w(str, "onEngineInitializationCompleted(); initializationHandler.setException(); initError = " + initError);

            // Callers waiting on initFuture receive this exception instead of a value.
            companionApp.initFuture.setException(new EngineInitException(initError));
        }
    }

}
