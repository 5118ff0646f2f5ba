package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.LoaderCallbacks;

@SuppressWarnings("WeakerAccess")
public class MapUpdateListener extends AbstractMapLoaderService.b_2 {

    public final AbstractMapLoaderService.d_2 loader;
    /**
     * Starts at -1 so the first reported value, even 0, is passed on. After that only increases
     * are forwarded.
     */
    public int lastProgress = -1;

    public MapUpdateListener(AbstractMapLoaderService.d_2 loader) {
        this.loader = loader;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {
        boolean success = (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
        if (success) {
            AbstractMapLoaderService.z(loader.this$0$, currentMapVersion);
            AbstractMapLoaderService.x(loader.this$0$, updateAvailable);
        } else {
            // On failure z receives null.
            AbstractMapLoaderService.z(loader.this$0$, null);
        }
        loader.m(resultCode);
        synchronized (loader.this$0$.a) {
            for (LoaderCallbacks listener : loader.this$0$.a) {
                listener.onConnectivityChanged(success);
            }
        }
    }

    @Override
    public void onInstallationSize(long diskSize, long networkSize) {
        // Setting loader.m lets onProgress forward real values instead of 1.
        loader.m = true;
        synchronized (loader.this$0$.a) {
            for(LoaderCallbacks listener : loader.this$0$.a){
                listener.onSizeUpdated(networkSize, diskSize);
            }
        }
    }

    @Override
    public void onPerformMapDataUpdateComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode) {
        if (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL) {

            loader.l(mapPackage);

            AbstractMapLoaderService.z(loader.this$0$, null);
            boolean res = loader.this$0$.m.checkForMapDataUpdate();
            if (!res)
                loader.i.onCheckForUpdateComplete(false,
                        null, null, MapLoader.ResultCode.UNEXPECTED_ERROR);
        } else
            loader.i.onCheckForUpdateComplete(false, null, null, resultCode);
    }

    @Override
    public void onProgress(int i) {

        // progress stays at 1 until the installation size is known
        if (!loader.m)
            i = 1;
        // Example: the values 1, 1, 5, 3 send only 1 and 5 to the callbacks.
        if (lastProgress < i) {
            lastProgress = i;
            synchronized (loader.this$0$.a) {
                for(LoaderCallbacks listener : loader.this$0$.a){
                    listener.onProgress(i);
                }
            }
        }
    }
}
