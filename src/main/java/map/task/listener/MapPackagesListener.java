package map.task.listener;

import android.util.Log;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

@SuppressWarnings("WeakerAccess")
public class MapPackagesListener extends AbstractMapLoaderService.b_2 {

    public final AbstractMapLoaderService.e service;
    /**
     * Set in onGetMapPackagesComplete and passed to l when the check succeeds. It stays null if
     * the package query failed.
     */
    public MapPackage mapPackage;

    public MapPackagesListener(AbstractMapLoaderService.e task) {
        this.service = task;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {

        Log.w(AbstractMapLoaderService.s, "MapLoaderListener onCheckForUpdateComplete:" + resultCode);

        boolean success = resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL;
        if (success) {
            AbstractMapLoaderService.z(service.this$0$, currentMapVersion);
            service.l(mapPackage);
        }

        service.m(resultCode);

        AbstractMapLoaderService.i initHandler = service.this$0$.l;
        boolean initBegun;
        // b is read under initHandler's monitor, and l.b is called only when b was set.
        synchronized (initHandler) {
            initBegun = initHandler.b;
        }
        if (initBegun) {
            service.this$0$.l.b(resultCode);
        }

    }

    @Override
    public void onGetMapPackagesComplete(MapPackage packages, MapLoader.ResultCode resultCode) {
        Log.w(AbstractMapLoaderService.s, "MapLoaderListener onGetMapPackagesComplete:" + resultCode);
        boolean success = resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL;
        boolean execCheckForUpdates = false;
        if (success) {
            mapPackage = packages;
            execCheckForUpdates = service.this$0$.m.checkForMapDataUpdate();
            Log.w(AbstractMapLoaderService.s, "MapLoaderListener onGetMapPackagesComplete: execCheckForUpdates" + execCheckForUpdates);
        }

        // Once the update check has started, onCheckForUpdateComplete finishes the work. Otherwise
        // m and l.b are called here, even with OPERATION_SUCCESSFUL when the check could not
        // start.
        if (!success || !execCheckForUpdates) {
            service.m(resultCode);
            service.this$0$.l.b(resultCode);
        }

    }
}
