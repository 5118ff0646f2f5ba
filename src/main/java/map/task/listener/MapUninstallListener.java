/*
 * Finishes an uninstall task: on success it subtracts the entry's disc size from the service's
 * catalog size, marks the entry not installed and saves the catalog; on any other result it marks
 * the entry installed again. The result code is stored on the task in both cases.
 */
package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.CatalogEntry;

@SuppressWarnings("WeakerAccess")
public class MapUninstallListener extends AbstractMapLoaderService.MapLoaderListener {

        public final AbstractMapLoaderService.UninstallPackageTask uninstallTask;

        public MapUninstallListener(AbstractMapLoaderService.UninstallPackageTask service) {
            this.uninstallTask = service;
        }

        @Override
        public void onUninstallMapPackagesComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode) {
            if (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL) {
                // Undoes the disc size that a successful install adds to the same total.
                uninstallTask.getService().catalogSize -= uninstallTask.entry.discSizeBytes;
                AbstractMapLoaderService.setInstallState(uninstallTask.getService(), uninstallTask.entry, CatalogEntry.InstallState.NOT_INSTALLED);
                AbstractMapLoaderService.storeMapCatalogOnDisk(uninstallTask.getService());
            } else {
                AbstractMapLoaderService.setInstallState(uninstallTask.getService(), uninstallTask.entry, CatalogEntry.InstallState.INSTALLED);
            }
            uninstallTask.setResultFromCode(resultCode);
        }
    }
