package map.task.listener;

import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import app.catalog.loader.CatalogEntry;

@SuppressWarnings("WeakerAccess")
public class MapUninstallListener extends AbstractMapLoaderService.b_2 {

        public final AbstractMapLoaderService.j uninstallTask;

        public MapUninstallListener(AbstractMapLoaderService.j service) {
            this.uninstallTask = service;
        }

        @Override
        public void onUninstallMapPackagesComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode) {
            // Success subtracts discSizeBytes from n and marks NOT_INSTALLED. Failure puts the
            // entry back to INSTALLED. m is called either way.
            if (resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL) {
                uninstallTask.this$0$.n -= uninstallTask.m.discSizeBytes;
                AbstractMapLoaderService.v(uninstallTask.this$0$, uninstallTask.m, CatalogEntry.InstallState.NOT_INSTALLED);
                AbstractMapLoaderService.y(uninstallTask.this$0$);
            } else {
                AbstractMapLoaderService.v(uninstallTask.this$0$, uninstallTask.m, CatalogEntry.InstallState.INSTALLED);
            }
            uninstallTask.m(resultCode);
        }
    }
