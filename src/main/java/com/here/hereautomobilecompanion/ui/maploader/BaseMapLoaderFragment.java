/*
 * Lets the user download the map catalog and install, abort or remove map packages through a bound
 * AbstractMapLoaderService. onResume binds the service and onPause unbinds it; the
 * ServiceConnection stores the service and completes serviceReady, which the restore of the saved
 * selection waits on. Actions work on selectedEntries. loadCatalog checks free space and network
 * before downloading or enqueuing. showDialog opens alert dialogs whose request codes
 * AbstractMapLoaderActivity.onButtonClick turns back into calls here. The static
 * AbstractLoaderService.installInProgress flag is set or cleared by several methods here and by
 * the activity.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.loader.AbstractLoaderService.ServiceAction;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;
import com.jaguar.routeplanner.R;

import ui.base.mvp.BasePresenterFragment;
import app.ui.callback.FragmentCallback;
import app.dialogs.AlertLightDialog;
import app.dialogs.BaseDialogFragment;
import app.dialogs.DialogQueueManager;
import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderOperation;
import app.catalog.loader.LoaderQueue;
import app.catalog.loader.TaskException;
import app.network.NetworkManager;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public abstract class   BaseMapLoaderFragment extends BasePresenterFragment {

    public static final String TAG = BaseMapLoaderFragment.class.getSimpleName();

    @Inject
    public DialogBuilder dialogBuilder;


    /**
     * Taken from NetworkManager.instance in onCreate; used for the connected, Wi-Fi and roaming
     * checks.
     */
    public NetworkManager connectivity;
    /**
     * True only between a successful bindService in onResume and the unbind in onPause, so each
     * bind is unbound once.
     */
    public boolean serviceBound;

    /**
     * Created in onCreate and completed with null by the first service connection; later set calls
     * leave it unchanged, so it stays done across rebinds.
     */
    public SettableFuture<Void> serviceReady;


    /**
     * The working selection; the single-entry actions replace its contents, and the activity reads
     * it when a dialog is answered.
     */
    public final List<CatalogEntry> selectedEntries = new ArrayList<>();

    public final Object lock = new Object();

    /**
     * Null until the service connects, and null again after onPause or a disconnect, so callers
     * outside the connection callback must check it.
     */
    public AbstractMapLoaderService loaderService;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // The cast succeeds only when the binder is the local service's own binder, that is,
            // when the service runs in this process.
            AbstractMapLoaderService.LocalBinder binder = (AbstractMapLoaderService.LocalBinder) service;
            loaderService = binder.getService();
            // Completing the future runs any waiting callback, such as the selection restore from
            // onViewStateRestored, on this thread.
            serviceReady.set(null);
            resumeInstallIfNeeded();
        }
        @Override
        public void onServiceDisconnected(final ComponentName arg0) {
            // Only the reference is dropped; serviceBound stays true, so onResume does not rebind
            // until onPause has cleared it.
            loaderService = null;
        }
    };


    public BaseMapLoaderFragment() {
    }


    /**
     * Creates and initialise all required objects and components
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The future must exist before onViewStateRestored registers its callback, which happens
        // later in the fragment lifecycle.
        connectivity = NetworkManager.instance;
        serviceReady = SettableFuture.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the application context because onResume bound with it; unbinding must use the same
        // context.
        Context context = getActivity().getApplicationContext();

        if (serviceBound) {
            // Cleared before unbinding so that a repeated pause does not unbind twice.
            serviceBound = false;
            context.unbindService(serviceConnection);
            loaderService = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // When already connected, it only checks whether an interrupted install needs handling.
        // Otherwise it binds once, and BIND_AUTO_CREATE starts the service if needed. A false
        // result leaves serviceBound false, so the next resume tries again.
        if (loaderService != null) {
            resumeInstallIfNeeded();
        } else {
            Context context = getActivity().getApplicationContext();

            if (!serviceBound) {
                serviceBound = context.bindService(
                                new Intent(context, MapLoaderService.class),
                                serviceConnection,
                                Context.BIND_AUTO_CREATE);

                if (!serviceBound) {
                    Log.e(TAG, "Service not bound, is the service exposed in the manifest file?");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // persist selected entity data;
        final List<CatalogEntry> selected = selectedEntries;
        final Function<CatalogEntry, String> idFunction = new Function<CatalogEntry, String>() {
            @Override
            public String apply(CatalogEntry input) {
                return input.catalogId;
            }
        };
        // transform returns a lazy view, so it is copied into an ArrayList, the type
        // putStringArrayList needs; only catalog ids are saved, not the entries.
        Collection<String> catalogIds = Collections2.transform(selected, idFunction);
        outState.putStringArrayList("selected_entries", new ArrayList<>(catalogIds));
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The restore waits for serviceReady because the entries come from the service; with
        // directExecutor the callback runs at once if the service is already connected, and
        // otherwise inside onServiceConnected.
        Futures.addCallback(
                serviceReady,
                new FragmentCallback(this) {
                    @Override
                    public void handleSuccess(Object response, Activity target) {

                        // restore selected entities
                        if (savedInstanceState != null) {
                            List<String> selected = savedInstanceState.getStringArrayList("selected_entries");
                            if (selected != null) {
                                // update the backed entities;
                                for (CatalogEntry entry : loaderService.getPendingPackages()) {
                                    if (selected.contains(entry.catalogId)) {
                                        selectedEntries.add(entry);
                                    }
                                }
                            }
                        }                    }
                }, MoreExecutors.directExecutor());

    }

    /**
     * Checks disc space and connectivity, then downloads the catalog or installs the selected entries
     */
    public void loadCatalog() {
        // Stays false whenever a check shows a dialog or no service is bound, and then the method
        // returns before any download or enqueue.
        boolean sufficientNetwork = false;

        if (loaderService != null) {

            int networkFlags = loaderService.getNetworkFlags();
            // flag bit 1 skips the roaming check
            boolean skipRoamingCheck = (networkFlags & 1) != 0;

            // compute overall size of packages to be download (this might be a multi-part download)
            // and compare with available bytes
            long space;
            long neededSpace = 0L;

            if (loaderService.needsCatalogDownload()) {
                // take an arbitrary size for now
                neededSpace = 100 * 1000L;
            } else {
                // Adds disc size plus network size for each selected entry that is not installed;
                // for example, two entries of 30 MB disc and 10 MB network each need 80 MB.
                for (CatalogEntry entry : selectedEntries) {
                    // do not take already installed entries into calculation
                    if (entry.state != CatalogEntry.InstallState.INSTALLED) {
                        neededSpace += entry.discSizeBytes + entry.networkSizeBytes;
                    }
                }
            }

            space = loaderService.availableBytes;
            ServiceAction action = ServiceAction.INSTALL_PACKAGE;
            // Collects the disc bytes already claimed by queued install operations; the queue is
            // read while holding queue.lock.
            long backlog = 0L;

            LoaderQueue queue = loaderService.getRequestQueue();
            synchronized (queue.lock) {
                for (Iterator<LoaderOperation> it = queue.queue.iterator(); it.hasNext();) {
                    LoaderOperation operation = it.next();

                    ServiceAction serviceAction = operation.operation;
                    CatalogEntry queueEntity = operation.getEntry();

                    // Only INSTALL_PACKAGE operations that carry an entry count; every other
                    // operation adds nothing.
                    if (queueEntity != null && action == serviceAction) {
                        backlog += queueEntity.discSizeBytes;
                    }
                }
            }

            // keep a reserve of 5 % of the space left after queued installations
            if ((space - backlog) * 0.95 < neededSpace) {
                // Example: 1,000,000 bytes available with a 200,000 backlog leaves 800,000, and 95
                // % of that is 760,000. A need of 700,000 passes, while a need of 800,000 shows
                // the low disc space dialog. The checks run in this order and stop at the first
                // dialog.
                showDialog(135598649);
            } else if (!connectivity.isConnected()) {
                showDialog(135598648);
            } else if (!connectivity.isWifiConnected()
                            && !ResourceUtils.getBooleanResource(getActivity(), R.bool.feature_maploader_download_map_using_gsm)) {
                // Reached when Wi-Fi is off and the GSM download resource is false; this dialog
                // has only an OK button, and the activity has no case for its code.
                showDialog(135598658); // force wifi
            } else if (connectivity.isWifiConnected() || (networkFlags & 2) != 0) {
                // flag bit 2 allows the download without wifi
                if (skipRoamingCheck) {
                    sufficientNetwork = true;
                } else {
                    NetworkInfo info = connectivity.getNetworkInfo();
                    // A null NetworkInfo counts as not roaming.
                    boolean isRoaming = (info != null && info.isRoaming());

                    if (isRoaming) {
                        // user is notified about roaming charge
                        showDialog(135598657);
                    } else {
                        sufficientNetwork = true;
                    }
                }
            } else {
                // Not on Wi-Fi, GSM allowed by the resource, but network flag value 2 not set: the
                // user is asked before mobile data is used.
                showDialog(135598656);
            }
        }

        if (!sufficientNetwork) {
            return;
        }

        if (loaderService != null) {

            // in case loaderservice is still in install mode we perform an automatic recovery
            if (AbstractLoaderService.installInProgress) {
                // activate the service to reprocess each item
                AbstractLoaderService.installInProgress = false;
            }

            if (loaderService.needsCatalogDownload() || loaderService.isLocaleChanged()) {
                // wait for the service to become idle prior downloading
                EnumSet<ServiceAction> waitFor = EnumSet.of(ServiceAction.CHECK_FOR_UPDATES, ServiceAction.IDLE);
                // wait at most 20 seconds
                long timeOut = 0;
                boolean succeeded = false;
                // Retries downloadCatalog every 500 ms while the service is in CHECK_FOR_UPDATES
                // or IDLE, for at most 40 counted waits (20,000 ms). Thread.sleep blocks the
                // calling thread for that whole time. An interruption skips the timeOut increment,
                // so that wait is not counted. If the service reference becomes null, the loop
                // ends as if it had succeeded.
                while (!succeeded && timeOut < 20000) {
                    succeeded = loaderService == null || loaderService.downloadCatalog();
                    if (!succeeded) {
                        ServiceAction current = loaderService.getState();
                        if (waitFor.contains(current)) {
                            try {
                                Thread.sleep(500); // wait half of a second
                                timeOut += 500;
                            } catch (InterruptedException e) {
                                Log.getStackTraceString(e);
                            }
                        } else {
                            // Any other service state ends the method at once, without retrying.
                            Log.e(TAG, "MapLoaderService is in wrong state: " + current + "  -> cannot laod catalog");
                            // abort further execution;
                            return;
                        }
                    }
                }
            } else {
                for (CatalogEntry entry : selectedEntries) {
                    if (entry.state != CatalogEntry.InstallState.INSTALLED) {
                        try {
                            // queue entries that are not installed yet or failed to install
                            ServiceAction action = ServiceAction.INSTALL_PACKAGE;
                            boolean notify = true;

                            // Other not-installed states, such as an entry already downloading,
                            // are not queued again.
                            if (entry.state == CatalogEntry.InstallState.NOT_INSTALLED
                                    // in case of error recovery, forced reactivation:
                                    || entry.state == CatalogEntry.InstallState.INSTALLATION_FAILED){
                                loaderService.enqueueAction(action, entry, notify);
                            }
                        } catch (TaskException taskException) {
                            Log.e(TAG, "Exception" + taskException);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on each service connection and on resume with a service; it only clears the shared
     * flag and, when offline, shows the offline dialog.
     */
    public void resumeInstallIfNeeded() {
        if (AbstractLoaderService.installInProgress) {
            // check if we are offline...
            AbstractLoaderService.installInProgress = false;
            if (!connectivity.isConnected()) {
                showDialog(135598648);
            }
        }
    }

    /**
     * Its body is empty; the dialog's neutral button triggers it through the activity.
     */
    public final void onEmptyAction() {

    }

    public void showDialog(final int dialogId) {

        AlertLightDialog.Builder builder = new AlertLightDialog.Builder(getActivity());

        BaseDialogFragment dialog = null;

        // The request code travels with the dialog and comes back to
        // AbstractMapLoaderActivity.onButtonClick, which picks the action from it.
        builder.setRequestCode(dialogId);

        switch (dialogId) {
            case 135598645: // abort running download
            case 135598646: { // abort paused download
                int dialogMessage = R.string.ml_dia_abort_multiple;
                // Message choice: a running download with one entry uses ml_dia_abort_download, a
                // paused one with one entry uses ml_dia_abort, and more than one entry uses
                // ml_dia_abort_multiple for either.
                if (dialogId == 135598645) {
                    if (selectedEntries.size() == 1) {
                        dialogMessage = R.string.ml_dia_abort_download;
                    }

                } else {
                    if (selectedEntries.size() == 1) {
                        dialogMessage = R.string.ml_dia_abort;
                    }
                }
                // One entry fills in its title, and otherwise the count is used; for example,
                // three selected entries give "3".
                String replacement = selectedEntries.size() == 1 ?
                        selectedEntries.get(0).title : Integer.toString(selectedEntries.size());
                builder.setTitle(dialogMessage, replacement);
                builder.setPositiveButton(R.string.ml_dia_abort_btn_yes_text);
                builder.setNegativeButton(R.string.ml_dia_abort_btn_no_text);
                dialog = builder.build();

                break;
            }
            case 135598656: // no wifi
                builder.setMessage(R.string.dia_no_wifi, getString(R.string.CONTINUE));
                builder.setPositiveButton(R.string.CONTINUE);
                builder.setNegativeButton(R.string.dia_settings);
                dialog = builder.build();
                break;
            // Builds the same dialog as 135598656, but the activity handles its continue button by
            // only reloading the catalog, without setting a catalog version.
            case 135598660: // no wifi
                builder.setMessage(R.string.dia_no_wifi, getString(R.string.CONTINUE));
                builder.setPositiveButton(R.string.CONTINUE);
                builder.setNegativeButton(R.string.dia_settings);
                dialog = builder.build();
                break;
            case 135598661: { // catalog download failed
                builder.setMessage(R.string.ml_dia_download_catalog_failed);
                builder.setPositiveButton(R.string.RETRY);
                builder.setNegativeButton(R.string.general_cancel_button);
                builder.setRequestCode(dialogId);
                dialog = builder.build();
                break;
            }
            case 135598648: { // offline or network timed out
                int messageResId;

                // When connected, this dialog means the network timed out. Otherwise the device is
                // offline, and the roaming variant needs both radios available and the mobile
                // network roaming.
                if (NetworkManager.instance.isConnected()) {
                    messageResId = R.string.dia_network_timed_out;
                } else {
                    // get network info
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) getActivity()
                                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

                    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobile = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE);

                    // A missing Wi-Fi NetworkInfo counts as available, while a missing mobile one
                    // counts as unavailable.
                    boolean wifiAvailable = (wifi == null || wifi.isAvailable());
                    boolean cellAvailable = (mobile != null && mobile.isAvailable());

                    if (wifiAvailable && cellAvailable
                            && mobile != null
                            && mobile.isRoaming()) {
                        messageResId = R.string.dia_device_offline_roaming;
                    } else {
                        messageResId = R.string.dia_device_offline;
                    }
                }
                builder.setMessage(messageResId);
                // It has only a settings button, which the activity answers by opening the system
                // settings.
                builder.setPositiveButton(R.string.dia_settings);
                dialog = builder.build();
                break;
            }
            case 135598657: // roaming
                builder.setMessage(R.string.dia_roaming);
                builder.setPositiveButton(R.string.general_ok_button);
                builder.setNegativeButton(R.string.general_cancel_button);
                dialog = builder.build();
                break;

            case 135598647: { // retry
                // When the catalog is missing or the locale has changed, the catalog-failed
                // message gets no argument; otherwise the retry message gets the single title or
                // the entry count, as in the abort dialog.
                builder.setMessage((loaderService.needsCatalogDownload() || loaderService.isLocaleChanged())
                        ? R.string.ml_dia_download_catalog_failed
                        : selectedEntries.size() == 1
                        ? R.string.ml_dia_retry
                        : R.string.ml_dia_retry_multiple,
                        (loaderService.needsCatalogDownload() || loaderService.isLocaleChanged())
                                ? null
                                : selectedEntries.size() == 1 ? selectedEntries.get(0).title
                                : Integer.toString(selectedEntries.size()));
                builder.setPositiveButton(R.string.general_ok_button);
                builder.setNegativeButton(R.string.general_cancel_button);
                dialog = builder.build();
                break;
            }
            case 135598644: { // remove
                // Precondition: selectedEntries must hold at least one entry, or get(0) throws;
                // requestRemove places exactly one there first.
                builder.setTitle(R.string.ml_dia_remove, selectedEntries.get(0).title);
                builder.setPositiveButton(R.string.general_ok_button);
                builder.setNegativeButton(R.string.general_cancel_button);
                dialog = builder.build();
                break;
            }
            case 135598649: // low disc space
                builder.setMessage(R.string.dia_sdcard_full);
                builder.setPositiveButton(R.string.dia_settings);
                builder.setNegativeButton(R.string.ABORT);
                dialog = builder.build();
                break;

            case 135598658: // force wifi
                builder.setMessage(R.string.dia_force_wifi);
                builder.setPositiveButton(R.string.general_ok_button);
                dialog = builder.build();
                break;
        }

        // Ids not listed above leave dialog null and show nothing; a built dialog goes through the
        // shared queue manager at high priority on the child fragment manager.
        if (dialog != null) {
            DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getChildFragmentManager(), "dialog");

        }
    }


    /**
     * Needs a bound loaderService. For each selected entry it aborts the install, shows a toast
     * and aborts each busy descendant found by getDependentEntries. It then moves a DOWNLOADING
     * entry to DOWNLOADING_CANCELLED with a change notification and clears the shared install
     * flag.
     */
    public final void abortDownloads() {
        for (CatalogEntry entry : selectedEntries) {
            loaderService.abortInstall(entry);

            Toast.makeText(
                            getActivity(),
                            getString(R.string.ml_abort_toast, entry.title),
                            Toast.LENGTH_SHORT)
                    .show();

            List<CatalogEntry> list = getDependentEntries(entry);

            for (CatalogEntry entity : list) {
                loaderService.abortInstall(entity);
            }

            if (entry.state == CatalogEntry.InstallState.DOWNLOADING) {
                entry.state = CatalogEntry.InstallState.DOWNLOADING_CANCELLED;
                loaderService.notifyPackageChanged(entry);
            }
            AbstractLoaderService.installInProgress = false;
        }
    }

    public void selectSingleEntry(CatalogEntry entry) {
        // single selection
        selectedEntries.clear();
        selectedEntries.add(entry);

        // Both dialog ids lead to abortDownloads when confirmed; only the wording differs between
        // a running and a paused download.
        if (entry.state == CatalogEntry.InstallState.DOWNLOADING) {
            showDialog(135598645);
        } else {
            showDialog(135598646);
        }
    }

    public void uninstallEntry(CatalogEntry entry) {

        // single selection
        selectedEntries.clear();
        selectedEntries.add(entry);

        // Holds the shared install flag true while it cancels the entry's queued UNINSTALL_PACKAGE
        // operation, then clears it, whatever its earlier value.
        for (CatalogEntry entity : selectedEntries) {
            AbstractLoaderService.installInProgress = true;
            loaderService.requestQueue.cancelEntry(entity.catalogId, ServiceAction.UNINSTALL_PACKAGE);
        }
        AbstractLoaderService.installInProgress = false;
    }

    /**
     * Requests removal of items
     */
    public void requestRemove(CatalogEntry entry) {
        // When offline, the selection stays unchanged and only the offline dialog is shown;
        // otherwise the removal dialog is shown, and confirming it in the activity queues the
        // uninstall.
        if (!connectivity.isConnected()) {
            showDialog(135598648);
        } else {
            selectedEntries.clear();
            selectedEntries.add(entry);
            showDialog(135598644);
        }
    }

    /**
     * Walks the children depth first and collects every busy descendant at any depth, even below
     * an idle child; for example, A with idle child B whose child C is busy gives [C]. Each level
     * builds its own list and copies the sublist in, and children must not be null.
     */
    public final List<CatalogEntry> getDependentEntries(CatalogEntry entry) {
        List<CatalogEntry> list = new ArrayList<>();

        List<CatalogEntry> children = entry.children;
        for (CatalogEntry entity : children) {
            if (entity.isBusy()) {
                list.add(entity);
            }
            List<CatalogEntry> sublist = getDependentEntries(entity);
            for (CatalogEntry sub : sublist) {
                list.add(sub);
            }
        }
        return list;
    }
}
