package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.LoaderCallbacks;

@SuppressWarnings("WeakerAccess")
public class CheckForUpdateListener extends AbstractMapLoaderService.b_2 {

    public final AbstractMapLoaderService.c_2 service;

    public CheckForUpdateListener(AbstractMapLoaderService.c_2 task) {
        this.service = task;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {

        boolean success = (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
        if (success) {
            AbstractMapLoaderService.z(service.this$0$, currentMapVersion);
            AbstractMapLoaderService.x(service.this$0$, updateAvailable);
        }
        service.m(resultCode);
        // The callbacks in a are iterated while holding a's monitor.
        synchronized (service.this$0$.a) {
            for (LoaderCallbacks listener : service.this$0$.a) {
                listener.onInstallRequested(service.a, success, updateAvailable);
            }
        }

    }
}
