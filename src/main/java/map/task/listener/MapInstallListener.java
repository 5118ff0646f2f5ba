package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.text.Helpers;

@SuppressWarnings("WeakerAccess")
public class MapInstallListener extends AbstractMapLoaderService.b_2 {

    public final AbstractMapLoaderService.f service;

    public MapInstallListener(AbstractMapLoaderService.f task) {
        this.service = task;
    }

    @Override
    public void onInstallMapPackagesComplete(
            MapPackage mapPackage, MapLoader.ResultCode resultCode) {

        Helpers.newBuilder("MapLoaderListener.onInstallMapPackagesComplete: entry:")
                .append(service.m.title).append(" result:").append(resultCode)
                .toString();

        // Branches on the enum ordinal, so reordering MapLoader.ResultCode changes the mapping. 0
        // adds discSizeBytes to n and marks INSTALLED, 1 and 6 mark INSTALLATION_FAILED, and any
        // other marks NOT_INSTALLED.
        switch (resultCode.ordinal()) {
            case 0:
                service.this$0$.n += service.m.discSizeBytes;
                AbstractMapLoaderService.v(service.this$0$, service.m, CatalogEntry.InstallState.INSTALLED);
                AbstractMapLoaderService.y(service.this$0$);
                break;
            case 1:
            case 6:
                AbstractMapLoaderService.v(service.this$0$, service.m, CatalogEntry.InstallState.INSTALLATION_FAILED);
                break;
            default:
                AbstractMapLoaderService.v(service.this$0$, service.m, CatalogEntry.InstallState.NOT_INSTALLED);
        }
        // service.i is passed to removeListener and m is called, whatever the result.
        service.this$0$.m.removeListener(service.i);
        service.m(resultCode);

    }

    @Override
    public void onProgress(int i) {
        // Only increases are applied. Reaching 100 moves the entry to INSTALLING, and each
        // increase goes to onEntryRemoved of every callback.
        if (i > service.m.progress) {
            service.m.progress = i;
            if (i == 100) {
                AbstractMapLoaderService.v(service.this$0$, service.m, CatalogEntry.InstallState.INSTALLING);
            }
            synchronized (service.this$0$.a) {
                for (LoaderCallbacks listener : service.this$0$.a) {
                    listener.onEntryRemoved(service.m);
                }
            }
        }
    }

    @Override
    public void onInstallationSize(long diskSize, long networkSize) {
    }
}
