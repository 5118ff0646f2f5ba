/*
 * Drives a map data update for an update-packages task in two steps: a finished check with an
 * update available starts performMapDataUpdate, and the finished perform stores the new version,
 * turns auto-update off and refreshes the catalog. A failed check, no available update, or a
 * perform that cannot start is passed to the task listener's perform-complete handler with no
 * package. Size and progress reports are forwarded to every registered callback.
 */
package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.LoaderCallbacks;

@SuppressWarnings("WeakerAccess")
public class MapDataUpdateListener extends AbstractMapLoaderService.MapLoaderListener {

    public final AbstractMapLoaderService.UpdatePackagesTask service;
    /**
     * Set only when the check found an update; stays null otherwise.
     */
    public String version;
    /**
     * Highest progress value forwarded so far, starting at 0.
     */
    public int progress;
    public boolean updated = false;

    public MapDataUpdateListener(AbstractMapLoaderService.UpdatePackagesTask task) {
        this.service = task;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {

        boolean success = (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
        if (success && updateAvailable) {
            version = newMapVersion;
            boolean res = service.getService().mapLoader.performMapDataUpdate();
            // A false return means the update did not start, so it is reported as an unexpected
            // error.
            if (!res)
                service.listener.onPerformMapDataUpdateComplete(
                        null, MapLoader.ResultCode.UNEXPECTED_ERROR);
        } else
            service.listener.onPerformMapDataUpdateComplete(null, resultCode);
    }


    @Override
    public void onInstallationSize(long diskSize, long networkSize) {
        // From now on onProgress forwards real values.
        updated = true;
        synchronized (service.getService().listeners) {
            for (LoaderCallbacks listener : service.getService().listeners) {
                // Network size is passed first, the reverse of this method's parameters.
                listener.onSizeUpdated(networkSize, diskSize);
            }
        }
    }


    @Override
    public void onPerformMapDataUpdateComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode) {
        super.onPerformMapDataUpdateComplete(mapPackage, resultCode);
        // Holds the task's monitor while recording the outcome and notifying callbacks.
        synchronized (service) {
            boolean success = (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
            if (success) {

                AbstractMapLoaderService.setMapVersion(service.getService(), version);
                AbstractMapLoaderService.setAutoUpdateEnabled(service.getService(), false);
                AbstractMapLoaderService.setMapVersion(service.getService(), version);

                service.updateCatalog(mapPackage);
            }
            // The result is stored whether or not the update succeeded, and callbacks learn the
            // outcome through onConnectivityChanged.
            service.setResultFromCode(resultCode);
            synchronized (service.getService().listeners) {
                for (LoaderCallbacks listener : service.getService().listeners) {
                    listener.onConnectivityChanged(success);
                }
            }
        }
    }

    @Override
    public void onProgress(int i) {
        // progress stays at 1 until the installation size is known
        if (!updated)
            i = 1;
        // Example: before the size arrives onProgress(40) becomes 1 and is forwarded once; after
        // it, 40 is forwarded and a later 30 is dropped.
        if (progress < i) {
            progress = i;
            synchronized (service.getService().listeners) {
                for (LoaderCallbacks listener : service.getService().listeners) {
                    listener.onProgress(i);
                }
            }
        }
    }
}
