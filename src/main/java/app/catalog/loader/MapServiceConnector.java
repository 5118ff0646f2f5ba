/*
 * Binds to a map loader service and, once connected, picks one action. It leaves if initialization
 * has already begun, downloads the catalog if one is needed, and otherwise runs the timed update
 * check. Most paths unbind either at once or after a later callback: a setting change, or the
 * first connectivity change after an update check is enqueued. connectionMode is chosen from a
 * feature resource at construction and passed as the catalog version before a download.
 */
package app.catalog.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;
import com.here.sdk.extension.preferences.PersistentValue;

import app.resources.FeatureIds;
import app.util.ResourceUtils;

/**
 * Connects to the map loader service. Once connected, it downloads the catalog
 * if needed, or checks for map updates when the update check interval has elapsed.
 */
public class MapServiceConnector extends AbstractLoaderService.ListenerAdapter {
    public static final String logTag = "i";

    public final Context context;
    public AbstractMapLoaderService mapService = null;

    // 2 when catalogs may be downloaded silently on GSM, 0 otherwise
    public int connectionMode = 0;

    /**
     * Keeps the first bound service instance across reconnections. The binder must be the
     * service's LocalBinder, or the cast throws ClassCastException.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (mapService == null) {
                final AbstractMapLoaderService.LocalBinder binder =
                        (AbstractMapLoaderService.LocalBinder) service;
                mapService = binder.getService();
            }

            // Registered before any branch so that callbacks such as onSettingChanged reach this
            // connector; disconnect() removes it again.
            mapService.addListener(MapServiceConnector.this);
            if (mapService.isInitBegun()) {
                disconnect();
            } else if (mapService.needsCatalogDownload()) {
                mapService.setCatalogVersion(connectionMode);
                mapService.downloadCatalog();
            } else {
                try {
                    // On IllegalStateException the connector detaches, unbinds, then stops and
                    // restarts the service class without binding to it again.
                    checkForMapUpdates();
                } catch (IllegalStateException exception) {
                    Log.w(logTag, "Got illegal state exception in map service " +
                            "trying to check for map updates : ", exception);
                    Log.w(logTag, "Trying to restart the map service...");

                    if (mapService != null) {
                        mapService.removeListener(MapServiceConnector.this);
                    }
                    context.unbindService(connection);
                    context.stopService(new Intent(context, serviceClass));
                    context.startService(new Intent(context, serviceClass));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };
    public final Class serviceClass;

    public MapServiceConnector(Context context, Class serviceClass) {
        this.context = context.getApplicationContext();
        if (ResourceUtils.getBooleanResource(this.context, FeatureIds.feature_silently_download_catalogs_on_gsm)) {
            connectionMode = 2;
        }
        this.serviceClass = serviceClass;
    }

    @Override
    public void onSettingChanged(boolean showProgress) {
        disconnect();
    }

    public final void checkForMapUpdates() {
        final MapPreferences mapPrefs = MapPreferences.getInstance();
        PersistentValue timestamp = mapPrefs.checkMapUpdatesTimestamp;
        timestamp.load();
        // Both values are loaded fresh from storage before they are compared. Example: a last
        // check 1,000 ms ago and the default 86,400,000 ms interval give updateTime false, so the
        // service is only unbound.
        long lastCheck = (Long) timestamp.value;
        long elapsed = System.currentTimeMillis() - lastCheck;

        PersistentValue interval = mapPrefs.updateCheckIntervalMillis;
        interval.load();
        boolean updateTime = elapsed > (Long) interval.value;

        // A pending update takes priority: the service is told the settings changed and the
        // connector leaves without checking the clock.
        if (mapPrefs.mapUpdateAvailable.getValue()) {
            mapService.onSettingsChanged();
            disconnect();
        } else if (updateTime) {
            // One-shot listener: the first connectivity callback after the enqueue removes it and
            // unbinds the connector, whatever the flag's value.
            mapService.addListener(new AbstractLoaderService.ListenerAdapter() {
                @Override
                public void onConnectivityChanged(boolean hasConnectivity) {
                    mapService.removeListener(this);
                    disconnect();
                }
            });
            try {
                // A TaskException is only printed; the connector then stays bound until that
                // connectivity listener or a setting change fires.
                mapService.enqueueAction(AbstractLoaderService.ServiceAction.CHECK_FOR_UPDATES, null, false);
            } catch (TaskException exception) {
                exception.printStackTrace();
            }
        } else {
            disconnect();
        }
    }

    /**
     * Removes the listener only when a service was obtained, but unbinds in every case.
     */
    public final void disconnect() {
        if (mapService != null) {
            mapService.removeListener(this);
        }
        context.unbindService(connection);
    }
}
