/*
 * Runs a downgrade task's map data update and the update check that follows it. A successful
 * perform updates the catalog, clears the stored map version and starts checkForMapDataUpdate; a
 * failed perform, or a check that cannot start, is passed to the task listener's check-complete
 * handler as a failure. The check's completion stores the version and auto-update setting, or
 * clears the version on failure, then stores the result and notifies callbacks.
 */
package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.LoaderCallbacks;

@SuppressWarnings("WeakerAccess")
public class MapUpdateListener extends AbstractMapLoaderService.MapLoaderListener {

    public final AbstractMapLoaderService.DowngradePackagesTask loader;
    /**
     * Starts at -1, so the first report of 0 or more is forwarded.
     */
    public int lastProgress = -1;

    public MapUpdateListener(AbstractMapLoaderService.DowngradePackagesTask loader) {
        this.loader = loader;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {
        boolean success = (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
        if (success) {
            AbstractMapLoaderService.setMapVersion(loader.getService(), currentMapVersion);
            AbstractMapLoaderService.setAutoUpdateEnabled(loader.getService(), updateAvailable);
        } else {
            // A failed check leaves the version cleared, as the perform step already cleared it on
            // success.
            AbstractMapLoaderService.setMapVersion(loader.getService(), null);
        }
        loader.setResultFromCode(resultCode);
        synchronized (loader.getService().listeners) {
            for (LoaderCallbacks listener : loader.getService().listeners) {
                listener.onConnectivityChanged(success);
            }
        }
    }

    @Override
    public void onInstallationSize(long diskSize, long networkSize) {
        // Setting loader.downgradeStarted lets onProgress forward real values instead of 1.
        loader.downgradeStarted = true;
        synchronized (loader.getService().listeners) {
            for(LoaderCallbacks listener : loader.getService().listeners){
                // Network size is passed first, as in MapDataUpdateListener.
                listener.onSizeUpdated(networkSize, diskSize);
            }
        }
    }

    @Override
    public void onPerformMapDataUpdateComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode) {
        if (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL) {

            loader.updateCatalog(mapPackage);

            // Cleared before the check, so only the check's result sets it again.
            AbstractMapLoaderService.setMapVersion(loader.getService(), null);
            boolean res = loader.getService().mapLoader.checkForMapDataUpdate();
            // A false return means the check never started, reported as an unexpected error with
            // no versions.
            if (!res)
                loader.listener.onCheckForUpdateComplete(false,
                        null, null, MapLoader.ResultCode.UNEXPECTED_ERROR);
        } else
            loader.listener.onCheckForUpdateComplete(false, null, null, resultCode);
    }

    @Override
    public void onProgress(int i) {

        // progress stays at 1 until the installation size is known
        if (!loader.downgradeStarted)
            i = 1;
        // Example: the first report before sizes arrive moves -1 to 1 and is forwarded; later ones
        // are dropped until sizes come and a value above 1 is reported.
        if (lastProgress < i) {
            lastProgress = i;
            synchronized (loader.getService().listeners) {
                for(LoaderCallbacks listener : loader.getService().listeners){
                    listener.onProgress(i);
                }
            }
        }
    }
}
