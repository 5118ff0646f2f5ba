/*
 * Rebuilds the download list from the loader service's pending packages, sorted by the fragment's
 * name comparator. While the service is null it does nothing.
 */
package maploader.download;

import app.catalog.loader.CatalogEntry;

import java.util.ArrayList;
import java.util.Collections;

public class RefreshCatalogTask implements Runnable {
    public final MapLoaderOverviewFragment fragment;

    public RefreshCatalogTask(MapLoaderOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loaderService == null) {
            return;
        }
        ArrayList<CatalogEntry> entries = fragment.loaderService.getPendingPackages();
        // Sorts the returned list in place.
        Collections.sort(entries, fragment.nameComparator);
        fragment.adapter.items.clear();
        // Disabled positions are cleared and never added back, so every row becomes a clickable
        // content row.
        fragment.adapter.disabledPositions.clear();
        fragment.adapter.notifyDataSetChanged();
        DownloadListAdapter adapter = fragment.adapter;
        // An empty result leaves the list empty after the notifications.
        if (entries.size() != 0) {
            adapter.items.addAll(entries);
            adapter.notifyDataSetChanged();
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
