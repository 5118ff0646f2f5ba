/*
 * Handles a finished map update check for a check-for-updates task. On success it records the
 * current map version and sets auto-update to whether an update exists, then stores the result on
 * the task and passes success and availability to every registered callback.
 */
package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.LoaderCallbacks;

@SuppressWarnings("WeakerAccess")
public class CheckForUpdateListener extends AbstractMapLoaderService.MapLoaderListener {

    public final AbstractMapLoaderService.CheckForUpdatesTask service;

    public CheckForUpdateListener(AbstractMapLoaderService.CheckForUpdatesTask task) {
        this.service = task;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {

        boolean success = (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
        // On failure the stored version and auto-update setting are left as they were.
        if (success) {
            AbstractMapLoaderService.setMapVersion(service.getService(), currentMapVersion);
            AbstractMapLoaderService.setAutoUpdateEnabled(service.getService(), updateAvailable);
        }
        service.setResultFromCode(resultCode);
        // Iterated under the collection's own lock, as the other listeners in this package do.
        synchronized (service.getService().listeners) {
            for (LoaderCallbacks listener : service.getService().listeners) {
                listener.onInstallRequested(service.type, success, updateAvailable);
            }
        }

    }
}
