/*
 * Downloads the map catalog for a download-catalog task in two steps: getting the map packages,
 * then checking for a map data update. The package tree from the first step is kept in mapPackage
 * and used to update the catalog only once the second step succeeds. The step that ends the task
 * stores its result on it and, under the conditions noted below, tells the service's init-state
 * handler.
 */
package map.task.listener;

import android.util.Log;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

@SuppressWarnings("WeakerAccess")
public class MapPackagesListener extends AbstractMapLoaderService.MapLoaderListener {

    public final AbstractMapLoaderService.DownloadCatalogTask service;
    public MapPackage mapPackage;

    public MapPackagesListener(AbstractMapLoaderService.DownloadCatalogTask task) {
        this.service = task;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {

        Log.w(AbstractMapLoaderService.TAG, "MapLoaderListener onCheckForUpdateComplete:" + resultCode);

        boolean success = resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL;
        if (success) {
            AbstractMapLoaderService.setMapVersion(service.getService(), currentMapVersion);
            service.updateCatalog(mapPackage);
        }

        service.setResultFromCode(resultCode);

        AbstractMapLoaderService.ServiceInitStateHandler initHandler = service.getService().initStateHandler;
        boolean initBegun;
        synchronized (initHandler) {
            initBegun = initHandler.initBegun;
        }
        // Here the init handler is told only when its initBegun flag, read under the handler's
        // lock, is set; the early exit in onGetMapPackagesComplete does not check it.
        if (initBegun) {
            service.getService().initStateHandler.onCatalogDownloaded(resultCode);
        }

    }

    @Override
    public void onGetMapPackagesComplete(MapPackage packages, MapLoader.ResultCode resultCode) {
        Log.w(AbstractMapLoaderService.TAG, "MapLoaderListener onGetMapPackagesComplete:" + resultCode);
        boolean success = resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL;
        boolean execCheckForUpdates = false;
        if (success) {
            mapPackage = packages;
            // A false return means no check was started, so the task ends in this method.
            execCheckForUpdates = service.getService().mapLoader.checkForMapDataUpdate();
            Log.w(AbstractMapLoaderService.TAG, "MapLoaderListener onGetMapPackagesComplete: execCheckForUpdates" + execCheckForUpdates);
        }

        // Example: packages arrive but the check cannot start, so success is true,
        // execCheckForUpdates false, and the successful code is reported without a catalog update.
        if (!success || !execCheckForUpdates) {
            service.setResultFromCode(resultCode);
            service.getService().initStateHandler.onCatalogDownloaded(resultCode);
        }

    }
}
