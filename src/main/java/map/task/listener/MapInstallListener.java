/*
 * Tracks one package installation task: progress reports update the task's catalog entry and are
 * announced to callbacks, and completion maps the loader's result to an install state for the
 * entry. After completion the task's listener is detached from the map loader and the result is
 * stored on the task. Installation sizes are ignored.
 */
package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.text.Helpers;

@SuppressWarnings("WeakerAccess")
public class MapInstallListener extends AbstractMapLoaderService.MapLoaderListener {

    public final AbstractMapLoaderService.InstallPackageTask service;

    public MapInstallListener(AbstractMapLoaderService.InstallPackageTask task) {
        this.service = task;
    }

    @Override
    public void onInstallMapPackagesComplete(
            MapPackage mapPackage, MapLoader.ResultCode resultCode) {

        Helpers.newBuilder("MapLoaderListener.onInstallMapPackagesComplete: entry:")
                .append(service.entry.title).append(" result:").append(resultCode)
                .toString();

        // Ordinal 0 adds the entry's disc size to the service's catalog size and saves the
        // catalog; ordinals 1 and 6 mark the entry failed; every other result resets it to not
        // installed.
        switch (resultCode.ordinal()) {
            case 0:
                service.getService().catalogSize += service.entry.discSizeBytes;
                AbstractMapLoaderService.setInstallState(service.getService(), service.entry, CatalogEntry.InstallState.INSTALLED);
                AbstractMapLoaderService.storeMapCatalogOnDisk(service.getService());
                break;
            case 1:
            case 6:
                AbstractMapLoaderService.setInstallState(service.getService(), service.entry, CatalogEntry.InstallState.INSTALLATION_FAILED);
                break;
            default:
                AbstractMapLoaderService.setInstallState(service.getService(), service.entry, CatalogEntry.InstallState.NOT_INSTALLED);
        }
        // After this, later loader events no longer reach the task's listener.
        service.getService().mapLoader.removeListener(service.listener);
        service.setResultFromCode(resultCode);

    }

    @Override
    public void onProgress(int i) {
        // Only increases are applied, so repeated or lower values change nothing and notify no
        // one.
        if (i > service.entry.progress) {
            service.entry.progress = i;
            // Reaching 100 moves the entry to INSTALLING until completion sets its final state.
            if (i == 100) {
                AbstractMapLoaderService.setInstallState(service.getService(), service.entry, CatalogEntry.InstallState.INSTALLING);
            }
            synchronized (service.getService().listeners) {
                for (LoaderCallbacks listener : service.getService().listeners) {
                    // Each increase is announced through onEntryRemoved with the entry.
                    listener.onEntryRemoved(service.entry);
                }
            }
        }
    }

    @Override
    public void onInstallationSize(long diskSize, long networkSize) {
    }
}
