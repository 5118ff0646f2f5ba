/*
 * Lists the map packages that the loader service reports as pending, sorted by title, and reacts
 * to taps according to each entry's state. A loader listener is registered in
 * resumeInstallIfNeeded and removed in onPause. While registered, it rebuilds or redraws the list
 * on entry changes, queues an abort dialog when a result reports no connection, and cancels the
 * catalog timeout on a settings change. The timeout runnable cancels an in-flight catalog
 * download, removes the progress fragment and shows a dialog. Each list rebuild goes through
 * RefreshCatalogTask, which reads this fragment's adapter and comparator.
 */
package maploader.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;

import com.here.hereautomobilecompanion.ui.maploader.BaseMapLoaderFragment;
import com.here.sdk.extension.loader.AbstractLoaderService;
import com.jaguar.routeplanner.R;

import java.util.Comparator;

public class MapLoaderOverviewFragment extends BaseMapLoaderFragment {

    public static final String TAG12 = MapLoaderOverviewFragment.class.getSimpleName();
    /**
     * Created along with the fragment; here it is used only to remove timeoutRunnable.
     */
    public final Handler handler = new Handler();
    /**
     * Created in onCreateView. RefreshCatalogTask and the listener callbacks read it, so they
     * assume the view already exists.
     */
    public DownloadListAdapter adapter;

    /**
     * Sorts by title. Entries with a null title sort before titled entries.
     */
    public final Comparator<CatalogEntry> nameComparator = new Comparator<CatalogEntry>() {
        @Override
        public int compare(CatalogEntry catalogEntry, CatalogEntry catalogEntry1) {
            // Example: titles "B", null and "A" sort to null, "A", "B", and two null titles
            // compare as equal.
            if((catalogEntry.title != null) && (catalogEntry1.title != null)) {
                return catalogEntry.title.compareTo(catalogEntry1.title);
            }
            if (catalogEntry.title == null) {
                return (catalogEntry1.title == null) ? 0 : -1;
            }
            return 1;
        }
    };

    /**
     * List updates from this listener are posted with runOnUiThread rather than done in the
     * callback itself.
     */
    public final LoaderCallbacks loaderListener = new AbstractLoaderService.ListenerAdapter() {
        @Override
        public void onSettingChanged(boolean initAllowed) {
            if(handler != null){
                // A settings change stops a pending catalog timeout from firing.
                handler.removeCallbacks(timeoutRunnable);
            }
        }

        @Override
        public void onResult(AbstractLoaderService.StopReason reason) {
            if(loaderService != null) {
                // Clears the global install flag once the loader reports a result.
                AbstractLoaderService.installInProgress = false;
            }
            if (reason.equals(AbstractLoaderService.StopReason.NO_CONNECTION)) {
                AlertLightDialog.Builder builder = new AlertLightDialog.Builder(getActivity());
                builder.setMessage(R.string.ml_dia_offline_aborted);
                builder.setPositiveButton(R.string.general_ok_button);
                AlertLightDialog dialog = ((AlertLightDialog.Builder) builder.setRequestCode(135598659)).build();
                synchronized (lock) {}
                // The dialog is queued at high priority under the tag "AbortDialog", not shown
                // directly.
                DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                        getChildFragmentManager(), "AbortDialog");
            }
        }

        @Override
        public void onEntrySelected(CatalogEntry entry) {
            // Rebuilds the list on the UI thread. getActivity must be non-null here, unlike in
            // onEntryRemoved, which checks.
            getActivity().runOnUiThread(new RefreshCatalogTask(MapLoaderOverviewFragment.this));
        }

        @Override
        public void onEntryRemoved(CatalogEntry entry) {
            // Null once the fragment is detached, in which case the update is dropped.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only redraws the list; the removed entry stays in items until the next
                        // refresh.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only once the service has begun initialising; before that, the timeout does
            // nothing.
            if ((loaderService != null) && loaderService.isInitBegun() ) {
                Log.e(TAG12, "cancelling download catalog request due to time out ");
                // The global flag is true only while the current catalog download is cancelled,
                // and it is cleared again below.
                AbstractLoaderService.installInProgress = true;
                loaderService.requestQueue.cancelCurrentOfType(
                        AbstractLoaderService.ServiceAction.DOWNLOAD_CATALOG);
                handler.removeCallbacks(timeoutRunnable);
                AbstractLoaderService.installInProgress = false;

                // Removes any progress fragment left in the progress area before the timeout
                // dialog shows.
                Fragment progress = getFragmentManager().findFragmentById(
                        R.id.maploader_progress_area);
                if (progress != null) {
                    getFragmentManager().beginTransaction().remove(progress)
                            .commit();
                }
                showDialog(135598647);
            }
        }
    };

    @Override
    public void resumeInstallIfNeeded() {
        super.resumeInstallIfNeeded();
        // No null check here, so loaderService must already be set when this runs. The list is
        // refilled right after registering.
        loaderService.addListener(loaderListener);
        getActivity().runOnUiThread(new RefreshCatalogTask(MapLoaderOverviewFragment.this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.maploader_overview_fragment, container, false);
        Activity activity = getActivity();
        adapter = new DownloadListAdapter(activity,
                new DownloadListAdapter.HeaderViewFactory(),
                new DownloadListAdapter.DownloadItemViewFactory());
        ListView listView = result.findViewById(R.id.ml_downloadList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are disabled in the adapter, so clicks land only on content entries,
                // and getItem does not return null here.
                final CatalogEntry entry = (CatalogEntry) adapter.getItem(position);
                // dispatch on the ordinal of the entry's state
                switch (entry.state.ordinal()) {
                    // The cases match ordinal numbers of the state enum, so reordering its
                    // constants changes which action runs. Ordinals not listed, including 0 and 3,
                    // do nothing.
                    case 1:
                    case 2:
                    case 4:
                        selectSingleEntry(entry);
                        break;
                    case 5:
                        requestRemove(entry);
                        break;
                    case 6:
                    case 7:
                        uninstallEntry(entry);
                        break;
                    case 8:
                        // The selection is replaced by this one entry before the dialog opens; the
                        // timeout runnable uses the same request code.
                        selectedEntries.clear();
                        selectedEntries.add(entry);
                        showDialog(135598647);
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if(loaderService != null) {
            // Paired with the addListener in resumeInstallIfNeeded, and guarded because the
            // service may never have been set.
            loaderService.removeListener(loaderListener);
        }
        super.onPause();
    }
}
