/*
 * Shows one level of the catalog tree as a list and drives install and remove actions from taps.
 * The catalog id comes from the fragment arguments, or from the tree root when there is none.
 * loadCatalog2 fills the adapter with that entry and its sorted children. A tap on a leaf or on
 * the header row acts on its install state; a tap on any other row asks the host to open a new
 * level. The loader listener is registered in resumeInstallIfNeeded and removed in onPause, and
 * its callbacks do their view work through runOnUiThread. The first visible position is saved in
 * onSaveInstanceState, read back in onCreate and applied on the next resume.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.here.sdk.extension.loader.AbstractLoaderService;
import com.jaguar.routeplanner.R;

import maploader.download.CatalogAdapter;
import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.catalog.loader.TaskTree;
import map.task.listener.MapTask;
import app.util.ListStateKeys;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@dagger.Module
public class CatalogBrowseFragment extends BaseMapLoaderFragment {

    public static final String TAG4 = CatalogBrowseFragment.class.getSimpleName();
    public CatalogAdapter adapter;
    public ListView listView;
    public String catalogId;
    public CatalogEntry selectedItem;
    public CatalogActionListener callbacks;

    /**
     * -1 means there is no pending scroll position to restore.
     */
    public int scrollPosition = -1;

    @Inject
    public CatalogBrowseFragment() {

    }

    /**
     * Dagger provider; it returns a new instance on each call.
     */
    @Provides
    public static CatalogBrowseFragment provideFragment() {
        return new CatalogBrowseFragment();
    }

    @Override
    public void resumeInstallIfNeeded() {
        super.resumeInstallIfNeeded();
        // Applies the scroll position restored in onCreate and refreshes the rows before catalog
        // state is checked.
        int firstPos = scrollPosition;
        ListView listView = this.listView;
        int success = 0;
        try {
            listView.setSelection(firstPos);
            ListAdapter adapter = listView.getAdapter();
            // ListView wraps its adapter when headers or footers are present, so it is unwrapped
            // to reach the BaseAdapter.
            if(adapter instanceof WrapperListAdapter)
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            if(adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
                success = 1;
            }
        } catch (Exception e) {
            Log.e(ListStateKeys.ItemKeys.name, "Exception in updateView", e);
        }
        // The pending position is cleared only after a refresh was reached; after an exception it
        // is kept and applied again on the next resume.
        if(success == 1)
            scrollPosition = -1;

        // Paired with removeListener in onPause, so callbacks arrive only while the fragment is
        // resumed.
        loaderService.addListener(loaderListener);
        // Three cases: no init begun and a catalog download needed starts the download behind the
        // progress view; init already begun just shows progress and waits for a callback;
        // otherwise the catalog is on hand and is shown at once.
        if(!loaderService.isInitBegun() && loaderService.needsCatalogDownload()) {
            loaderService.downloadCatalog();
            callbacks.setProgressVisible(true);
        }
        else if(loaderService.isInitBegun())
            callbacks.setProgressVisible(true);
        else {
            callbacks.setProgressVisible(false);
            loadCatalog2();
        }
    }

    public final void loadCatalog2() {
        if(loaderService == null)
            return;
        // With no id the tree root is shown, and its id is stored so the click handler's
        // header-row check compares against it.
        if(catalogId == null) {
            TaskTree<MapTask> catalog = loaderService.catalog;
            CatalogEntry root;
            // The root is read under the tree's own lock.
            synchronized (catalog) {
                root = catalog.root;
            }
            selectedItem = root;
            catalogId = selectedItem.catalogId;
        }
        else
            selectedItem = loaderService.catalog.getTask(catalogId);
        // An id that cannot be resolved shows an error toast and closes the activity.
        if(selectedItem == null) {
            Toast.makeText(getActivity(), R.string.error_alert_title, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        else {
            CatalogAdapter adapter = this.adapter;
            CatalogEntry item = selectedItem;
            // For a leaf entry the adapter items stay as they are, but the list is still
            // refreshed.
            if(!item.isLeaf()) {
                List<CatalogEntry> subCats = new ArrayList<>();
                subCats.addAll(item.children);
                // A sorted copy is used, so the tree's own child list keeps its order.
                Collections.sort(subCats, adapter.comparator);
                adapter.items.clear();
                // The root has no parent and gets no header row; a sub-catalog is shown as row 0
                // above its children, and tapping it acts on the whole catalog.
                if (item.parent != null)
                    adapter.items.add(item); //make sure selectedItem is always on top
                adapter.items.addAll(subCats);
                adapter.selectedItem = item;
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    public final LoaderCallbacks loaderListener = new AbstractLoaderService.ListenerAdapter() {
        @Override
        public void onOperationChanged(AbstractLoaderService.ServiceAction action) {
            // service state changes need no handling here
        }

        @Override
        public void onResult(final AbstractLoaderService.StopReason reason) {
            Log.e(TAG4, "onAllTasksInterrupted: " + reason);
        }

        @Override
        public void onFinished() {
            CatalogBrowseFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callbacks.setProgressVisible(true);
                }
            });
        }

        @Override
        public void onSettingChanged(final boolean enabled) {
            CatalogBrowseFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callbacks.setProgressVisible(false);
                    if(enabled)
                        loadCatalog2();
                    else
                        showDialog(135598661);
                }
            });
        }

        @Override
        public void onEntrySelected(final CatalogEntry entry) {
            Log.w(TAG4, "onDownloadChange " + entry.title + " State:" + entry.state);
            CatalogBrowseFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }


        @Override
        public void onEntryRemoved(final CatalogEntry entry) {
            Log.w(TAG4, "onDownloadProgress " + entry.title);
            CatalogBrowseFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ListView lv = listView;
                    // Only the visible rows are searched, and only the first row whose title
                    // matches is rebound in place through getView, without refreshing the whole
                    // list.
                    int firstPos = lv.getFirstVisiblePosition();
                    int lastPos = lv.getLastVisiblePosition();
                    for (int i = firstPos; i <= lastPos; i++) {
                        CatalogEntry entry1 = (CatalogEntry) lv.getItemAtPosition(i);
                        if (entry1.title.equals(entry.title)) {
                            // getChildAt counts from the first visible row: with first visible
                            // position 5 and a match at 7, the child index is 2.
                            View view = lv.getChildAt(i - firstPos);
                            lv.getAdapter().getView(i, view, lv);
                            break;
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CatalogActionListener; any other host throws
        // ClassCastException here.
        callbacks = (CatalogActionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
            int firstPos = -1;
            try {
                // The key is built the same way as in onSaveInstanceState.
                firstPos = savedInstanceState.getInt(getClass().getName()+ ListStateKeys.listPosKey);
            } catch (Exception e) {
                Log.e(ListStateKeys.ItemKeys.name, "Exception in getFirstVisiblePosition", e);
            }
            // Only positive positions are kept: a saved 12 stays 12, while a saved 0 becomes -1,
            // since the list starts at the top anyway.
            scrollPosition = firstPos > 0 ? firstPos : -1;
        }

        // A null id here makes loadCatalog2 fall back to the tree root.
        if(getArguments() != null)
            catalogId = getArguments().getString(CatalogEntry.idKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.catalog_browse_fragment, container, false);
        adapter = new CatalogAdapter(getActivity(), CatalogAdapter.SelectionMode.MULTI);

        listView = (ListView) root.findViewById(R.id.rb_regionListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CatalogEntry item = adapter.items.get(position);
                CatalogEntry.InstallState state = item.state;
                // A leaf, or the header row for the catalog being shown, is acted on by install
                // state; any other row is a sub-catalog and opens a new level.
                if(item.isLeaf() || item.catalogId.equals(selectedItem.catalogId)) {
                    if (state == CatalogEntry.InstallState.NOT_INSTALLED) {
                        // The selection is reset to just this item before loadCatalog or the
                        // dialog runs.
                        selectedEntries.clear();
                        selectedEntries.add(item);
                        // When the network flags have bit value 2 set and Wi-Fi is not connected,
                        // a dialog is shown instead of loading at once.
                        if (loaderService != null && (loaderService.getNetworkFlags() & 2) != 0 && !connectivity.isWifiConnected())
                            showDialog(135598660);
                        else
                            loadCatalog();
                        // Posted, so the scroll runs after the list has handled the tap.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.smoothScrollToPosition(position);
                            }
                        });
                    }
                    else if (state == CatalogEntry.InstallState.INSTALLED)
                        requestRemove(item);
                    else if (state == CatalogEntry.InstallState.ENQUEUED_FOR_INSTALLATION
                            || state == CatalogEntry.InstallState.DOWNLOADING
                            || state == CatalogEntry.InstallState.INSTALLING)
                        selectSingleEntry(item);
                    else if (state == CatalogEntry.InstallState.INSTALLATION_FAILED) {
                        // A failed install selects only this item before showing the dialog.
                        selectedEntries.clear();
                        selectedEntries.add(item);
                        showDialog(135598647);
                    }
                    else if (state == CatalogEntry.InstallState.ENQUEUED_FOR_UNINSTALLATION
                            || state == CatalogEntry.InstallState.UNINSTALLING)
                        uninstallEntry(item) ;
                } else {
                    CatalogEntry entry = adapter.items.get(position);
                    if(!entry.isLeaf())
                        callbacks.openCatalog(entry);
                }
            }
        });
        listView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onPause() {
        // The service may be null, and then there is no listener to remove.
        if(loaderService != null)
            loaderService.removeListener(loaderListener);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads, for restore on recreation.
        outState.putInt(getClass().getName() + ListStateKeys.listPosKey, listView.getFirstVisiblePosition());
    }

    /**
     * Host side of the fragment: the progress indicator and navigation to a sub-catalog.
     */
    public interface CatalogActionListener {
        void setProgressVisible(boolean visible);
        void openCatalog(CatalogEntry catalogEntry);
    }
}
