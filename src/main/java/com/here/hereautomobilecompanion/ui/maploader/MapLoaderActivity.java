/*
 * Runs the map-loader screen. It binds to MapLoaderService while resumed and registers one
 * listener on it. It uses the service's catalogue to refresh the free-space text, the update
 * button, and a content area that shows either an overview fragment or an empty view. Service
 * callbacks arrive off the UI thread, so they are posted back with runOnUiThread before any view
 * is touched. An update goes through startUpdate, then a progress dialog that onProgress feeds,
 * then handleUpdateResult, which dismisses the dialog and queues a success or failure alert. A
 * storage change is applied only after a restart confirmation.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.widget.CCCheckBox;
import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;
import com.jaguar.routeplanner.R;

import maploader.download.LoaderClickListener;
import maploader.download.MapLoaderOverviewFragment;
import maploader.download.ServiceToggleListener;
import maploader.download.StorageDialogListener;
import maploader.download.UpdatePackagesDialogListener;
import app.settings.AppPreferences;
import app.io.StorageSelector;
import app.dialogs.AlertLightDialog;
import app.dialogs.BaseAlertDialog;
import app.dialogs.BaseDialogFragment;
import app.dialogs.ChoiceListDialogFragment;
import app.dialogs.DialogQueueManager;
import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.catalog.loader.MapPreferences;
import app.catalog.loader.StorageLocation;
import app.catalog.loader.TaskException;
import app.catalog.loader.TaskTree;
import map.task.listener.MapTask;
import app.network.NetworkManager;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class MapLoaderActivity extends AbstractMapLoaderActivity
        implements ChoiceListDialogFragment.ChoiceListListener,
        BaseDialogFragment.CancelHandler, BaseAlertDialog.ClickHandler, ServiceConnection
{
    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState, prefixed with the class name
     * so they cannot clash with keys the superclass writes.
     */
    public static final String ACTION_UPDATE_PROGRESS = MapLoaderActivity.class.getName() + ".updateProgress";
    public static final String ACTION_UPDATE_CANCELED_BY_USER = MapLoaderActivity.class.getName() + ".updateCanceledByUser";
    public static final String TAG = MapLoaderActivity.class.getSimpleName();
    /**
     * Set to the NetworkManager singleton in onCreate; startUpdate reads Wi-Fi state from it, so
     * it must not be called before onCreate.
     */
    public NetworkManager storageInfo = null;
    public TextView diskSpaceText;
    public Button startButton;
    public Button updateButton;
    public CCCheckBox wifiCheckBox;
    /**
     * Two string resource ids, for SD card and internal memory, filled in onCreate.
     */
    public int storageOptions[];
    /**
     * Holds a service only between onServiceConnected and onPause or onServiceDisconnected, where
     * it is set back to null; updateContent, updateDiskSpace, updateUpdateButton and startUpdate
     * check it for null first.
     */
    public AbstractMapLoaderService service;
    public View emptyView;
    /**
     * True only after a successful bindService in onResume, until onPause unbinds, so each bind is
     * matched by exactly one unbind.
     */
    public boolean bound;
    /**
     * Created on first use by showProgress and then reused; the onProgress and
     * onConnectivityChanged callbacks do nothing while it is still null.
     */
    public ProgressDialog progressDialog;
    /**
     * Reset to false by startUpdate; while it is true, a failed result shows no failure alert.
     */
    public boolean canceledByUser;
    /**
     * Location picked in the storage choice dialog; it is written to settings only when the
     * restart dialog is confirmed with OK.
     */
    public StorageLocation storageChoice;
    /**
     * A single instance, so the removeListener calls in onPause and onServiceDisconnected remove
     * exactly the object that onServiceConnected added.
     */
    public final LoaderCallbacks serviceListener =
            new AbstractLoaderService.ListenerAdapter()
            {
                @Override
                public void onEntrySelected(CatalogEntry entry)
                {
                    // The field is nulled in onPause, so a callback that arrives late after
                    // unbinding does not refresh the views.
                    if (service != null)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                updateDiskSpace();
                                updateContent();
                            }
                        });
                    }
                }

                @Override
                public void onConnectivityChanged(final boolean available)
                {
                    // The availability flag is passed on as the success flag of the update, but
                    // only once a progress dialog has been created by showProgress.
                    if (progressDialog != null)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                handleUpdateResult(available);
                            }
                        });
                    }
                }

                @Override
                public void onSettingChanged(final boolean success)
                {
                    // The service's catalogue load has finished: the screen refreshes as for a
                    // changed entry.
                    onEntrySelected(null);
                }

                @Override
                public void onProgress(final int progress)
                {
                    if (progressDialog != null)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Progress is expected in 0..100, the maximum that showProgress
                                // gives the dialog.
                                progressDialog.setProgress(progress);
                            }
                        });
                    }
                }

                @Override
                public void onRetry()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Shows the dialog again from 0, reusing the existing dialog if one
                            // was already created.
                            showProgress(MapLoaderActivity.this ,0);
                        }
                    });
                }
            };
    @Override
    public void setupToolbar()
    {
        super.setupToolbar();
        setTitle(R.string.maploader_overview_title);
    }
    /**
     * Picks between the overview fragment and the empty view by whether the catalogue has any task
     * in ACTIVE_STATES; a null catalogue counts as empty.
     */
    public final void updateContent()
    {
        if (this.service == null)
        {
            return;
        }
        boolean hasMap = false;
        List<MapTask> catalogs = new ArrayList<>();
        TaskTree<MapTask> catalogTree = this.service.catalog;
        if (catalogTree != null)
        {
            catalogs = catalogTree.getTasksByStates(AbstractLoaderService.ACTIVE_STATES);
        }
        if (!catalogs.isEmpty())
        {
            hasMap = true;
        }
        if (hasMap)
        {
            if (this.emptyView != null)
            {
                this.emptyView.setVisibility(View.GONE);
            }
            int count = getSupportFragmentManager().getBackStackEntryCount();

            // The fragment is created and committed only when count is 0 and none exists yet, so
            // repeated calls from service callbacks keep the existing content.
            if (count == 0 && mapFragment == null)
            {
                mapFragment = new MapLoaderOverviewFragment();
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content_container, mapFragment);
                transaction.commit();
            }

        } else
        {
            if (mapFragment != null)
            {
                // The field is cleared as well, so a catalogue that later has active tasks gets a
                // fresh fragment added.
                getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                mapFragment = null;
            }
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so later
            // empty results just make the inflated view visible again.
            if (this.emptyView == null)
            {
                ViewStub stub = (ViewStub) findViewById(R.id.stub_empty_view);
                this.emptyView = stub.inflate();
            } else
            {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Builds one of four alerts by id and uses that id as the dialog's request code, which is how
     * onButtonClick and onDialogCancelled route the answer. Any other id throws
     * IllegalArgumentException. The dialog is queued at high priority instead of being shown
     * directly.
     */
    public void showAlertDialog(int id)
    {
        final BaseDialogFragment dialog;
        final AlertLightDialog.Builder dialogBuilder;
        dialogBuilder = new AlertLightDialog.Builder(this);

        switch (id) {
            case R.id.restart_app_dialog_id:
                dialogBuilder.setMessage(R.string.ml_restart_required_msg);
                dialogBuilder.setPositiveButton(R.string.general_ok_button);
                dialogBuilder.setNegativeButton(R.string.general_cancel_button);
                dialog = ((AlertLightDialog.Builder) dialogBuilder.setRequestCode(R.id.restart_app_dialog_id)).build();
                break;
            // no Wi-Fi connection
            case 152375860:
                dialogBuilder.setMessage(R.string.dia_no_wifi, getString(R.string.CONTINUE));
                dialogBuilder.setPositiveButton(R.string.CONTINUE);
                dialogBuilder.setNegativeButton(R.string.dia_settings);
                dialog = ((AlertLightDialog.Builder) dialogBuilder.setRequestCode(152375860)).build();
                break;
            // update failed
            case 152375862:
                dialogBuilder.setMessage(R.string.ml_dia_update_failed);
                dialogBuilder.setPositiveButton(R.string.RETRY);
                dialogBuilder.setNegativeButton(R.string.general_cancel_button);
                dialog = ((AlertLightDialog.Builder) dialogBuilder.setRequestCode(152375862)).build();
                break;
            // update succeeded
            case 152375861:
                dialogBuilder.setMessage(R.string.ml_dia_update_success);
                dialogBuilder.setPositiveButton(R.string.general_ok_button);
                dialog = ((AlertLightDialog.Builder) dialogBuilder.setRequestCode(152375861)).build();
                break;
            default:
                throw new IllegalArgumentException("Dialog id=" + id + " not supported");
            }
            DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), "DIALOG");
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog, int requestCode)
    {
        // Cancelling the restart dialog opens the catalogue, just as a non-OK button does in
        // onButtonClick.
        if (requestCode == R.id.restart_app_dialog_id)
        {
            openCatalog();
        }
    }

    /**
     * Dismisses a progress dialog that is still visible. On success it shows the success alert and
     * recomputes the update button's visibility. On failure it shows the failure alert, whose
     * Retry button leads back to startUpdate, unless the user cancelled.
     */
    public void handleUpdateResult(boolean success)
    {
        if ((progressDialog != null) && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        if (success)
        {
            showAlertDialog(152375861);
            updateUpdateButton();
        }
        else if (!canceledByUser)
        {
            showAlertDialog(152375862);
        }
    }

    @Override
    public void onChoiceSelected(DialogFragment dialog, int dialogId, int choice)
    {
        if (R.id.memory_storage_choice_dialog_id == dialogId)
        {
            // The modified flag is set before the comparison, and onButtonClick clears it only
            // when the restart is confirmed.
            AppPreferences.getInstance().storageModified.setValue(true);

            // choice is used as an ordinal of StorageLocation. For example, with the current
            // location at ordinal 0 and choice 1, values()[1] is kept and the restart dialog
            // opens; choosing the current location opens the catalogue without a restart.
            if (StorageSelector.getStorageLocation().ordinal() != choice)
            {
                storageChoice = StorageLocation.values()[choice];
                showAlertDialog(R.id.restart_app_dialog_id);
            }
            else
            {
                openCatalog();
            }
        }
    }

    public final void updateUpdateButton()
    {
        View view = findViewById(R.id.update_button);
        // Visible only if all three hold: a service is bound, auto update is enabled, and the
        // service state is IDLE.
        if (this.service != null && this.service.isAutoUpdateEnabled() && this.service.getState() == AbstractLoaderService.ServiceAction.IDLE)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    public void openCatalog()
    {
        final Intent intent = new Intent(this, CatalogBrowseActivity.class);
        // Uses request code 0 for the result.
        startActivityForResult(intent, 0);
    }
    /**
     * Without Wi-Fi it only shows the no-Wi-Fi alert and queues nothing. Otherwise it clears the
     * cancel flag and enqueues UPDATE_PACKAGES. Both a TaskException and a rejected enqueue leave
     * result false, so both show the waiting toast. With no bound service nothing happens.
     */
    public final void startUpdate()
    {
        if (!storageInfo.isWifiConnected())
        {
            showAlertDialog(152375860);
        }
        else
        {
            canceledByUser = false;
            if (this.service != null)
            {
                boolean result = false;
                try
                {
                    result = this.service.enqueueAction(AbstractLoaderService.ServiceAction.UPDATE_PACKAGES, null, true);
                }
                catch (TaskException taskException)
                {
                    taskException.printStackTrace();
                }
                if (!result)
                {
                    Toast.makeText(this, R.string.ml_entry_state_wating, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onButtonClick(BaseAlertDialog dialog, int requestCode, BaseAlertDialog.DialogButton which)
    {
        switch (requestCode) {
            case R.id.restart_app_dialog_id:
                // A restart is done only with OK and a pending choice: the modified flag is
                // cleared, the new location is stored, then the app restarts. Any other case falls
                // back to the catalogue.
                if (which == BaseAlertDialog.DialogButton.DIALOG_OK && storageChoice != null)
                {
                    AppPreferences.getInstance().storageModified.setValue(false);
                    StorageSelector.setStorageLocation(storageChoice);
                    CompanionApp.restartApp();
                }
                else
                {
                    openCatalog();
                }
                break;
            // retry after a failed update
            case 152375862:
                // The Retry button of the update-failed alert runs the whole update path again,
                // including the Wi-Fi check.
                startUpdate();
                break;
            default:
                // Request codes not handled here go to the superclass handler.
                super.onButtonClick(dialog, requestCode, which);
                return;
        }
    }

    public void updateDiskSpace()
    {
        if (this.service == null)
        {
            Log.w(TAG, "trying to update available space without service");
            return;
        }
        final double availableBytes = this.service.availableBytes;
        Log.w(TAG, "available bytes = " + availableBytes);
        // Floating-point division keeps the fraction, and 1024*1024*1024 = 1073741824 still fits
        // in an int. For example, 5368709120 bytes gives 5.0.
        final double availableGigaBytes = (availableBytes / (1024 * 1024 * 1024));
        Log.w(TAG, "available gigaBytes = " + availableGigaBytes);
        final String structureDescription = getString(R.string.ml_availablespace, availableGigaBytes);
        if (diskSpaceText != null)
        {
            diskSpaceText.setText(structureDescription);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Dagger's Android injection is done before super.onCreate so injected members exist
        // before the superclass or restored fragments use them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maploader_overview_activity);
        // After recreation the fragment manager has already restored the fragment, so taking it
        // here stops updateContent from adding a second one.
        mapFragment = (BaseMapLoaderFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        storageInfo = NetworkManager.instance;
        storageOptions = new int[]{R.string.pref_storage_sdcard, R.string.pref_storage_memory};
        diskSpaceText = (TextView) this.findViewById(R.id.diskspace_text_view);

        startButton = findViewById(R.id.start_button);
        updateButton = findViewById(R.id.update_button);
        wifiCheckBox = findViewById(R.id.only_wifi_checkbox);
        startButton.setOnClickListener(new StorageDialogListener((MapLoaderActivity) this));
        updateButton.setOnClickListener(new LoaderClickListener(this));
        setupToolbar();
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The listener is removed before unbinding so the service keeps no reference to a paused
        // activity.
        if (this.service != null) {
            this.service.removeListener(serviceListener);
        }
        Context applicationContext = getApplicationContext();
        if (bound) {
            bound = false;
            // The bind was made on the application context, so the unbind has to use the same
            // context.
            applicationContext.unbindService(this);
            service = null;
        }
    }

    /**
     * Restores the progress dialog of a running update and whether the user canceled the update.
     *
     * @param savedInstanceState The Bundle containing the activity's previously saved state
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(ACTION_UPDATE_PROGRESS))
        {
            final int progress = savedInstanceState.getInt(ACTION_UPDATE_PROGRESS);
            // Showing is posted to the UI thread and reuses or creates the dialog at the saved
            // progress.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showProgress(MapLoaderActivity.this, progress);
                }
            });
        }
        if (savedInstanceState.containsKey(ACTION_UPDATE_CANCELED_BY_USER)) {
            canceledByUser = savedInstanceState.getBoolean(ACTION_UPDATE_CANCELED_BY_USER);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A bind is attempted only when there is no service and no binding in place; if
        // bindService fails, bound stays false and the next onResume tries again.
        if (this.service == null) {
            Context applicationContext = getApplicationContext();
            if (!bound) {
                bound = applicationContext.bindService(new Intent(applicationContext, MapLoaderService.class),
                        this, BIND_AUTO_CREATE);

                if (!bound) {
                    Log.e(TAG, "Service is not bound, is the service exposed in the manifest file?");
                }
            }
        }
    }

    /**
     * Saves the progress of a visible update dialog and whether the user canceled the update.
     *
     * @param outState The Bundle in which you can insert the activity state
     */
    @Override
    public synchronized void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Progress is saved only while the dialog is showing, and the flag only when it is true;
        // restore reads each key only if it is present.
        if (progressDialog != null && progressDialog.isShowing())
        {
            outState.putInt(ACTION_UPDATE_PROGRESS, progressDialog.getProgress());
        }
        if (canceledByUser)
        {
            outState.putBoolean(ACTION_UPDATE_CANCELED_BY_USER, canceledByUser);
        }
    }

    /**
     * Called when a connection to the Service has been established, with the IBinder of the
     * communication channel to the service.
     *
     * @param className The concrete component name of the service that has been connected.
     * @param iBinder An IBinder representing the Service's communication channel.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        // The cast requires the local in-process binder of the map-loader service.
        final AbstractMapLoaderService.LocalBinder binder = (AbstractMapLoaderService.LocalBinder) iBinder;
        this.service = binder.getService();
        // If the service is no longer updating while a dialog is still up, the update ended while
        // unbound. Success is taken to mean that no map update is flagged as available any more.
        if (this.service.getState() != AbstractLoaderService.ServiceAction.UPDATE_PACKAGES)
        {
            if ((progressDialog != null) && (progressDialog.isShowing()))
            {
                progressDialog.dismiss();
                this.handleUpdateResult(!MapPreferences.getInstance().mapUpdateAvailable.getValue());
            }
        }
        if (this.service != null)
        {
            this.service.addListener(serviceListener);
        }

        // Starts the catalogue download only if initialization has not begun and the service
        // reports that a catalogue download is needed.
        if (!this.service.isInitBegun() && this.service.needsCatalogDownload())
        {
            this.service.downloadCatalog();
        }

        // Refreshes now because the listener reports only changes that happen after this point.
        updateUpdateButton();
        updateDiskSpace();
        updateContent();

        if (getResources().getBoolean(R.bool.feature_maploader_download_map_using_gsm))
        {
            // checked unless network flag 2 is set
            wifiCheckBox.setChecked((this.service.getNetworkFlags() & 2) == 0);
            // The toggle listener is attached after the initial checked state has been set from
            // the service.
            wifiCheckBox.setOnCheckedChangeListener(new ServiceToggleListener(this));
        }
        else
        {
            wifiCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a connection to the Service has been lost. This typically happens when the process
     * hosting the service has crashed or been killed. This does not remove the ServiceConnection
     * itself - this binding to the service will remain active, and you will receive a call to
     * onServiceConnected() when the Service is next running.
     *
     * @param className The concrete component name of the service whose connection has been lost.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        if (this.service != null) {
            this.service.removeListener(serviceListener);
        }
        // The listener is removed first, and the field is nulled so the update methods stop using
        // a service that has gone away.
        this.service = null;
    }

    /**
     * Static, taking the activity explicitly. The first call builds a dialog that cannot be
     * cancelled, with a maximum of 100 and a Cancel button handled by
     * UpdatePackagesDialogListener. Every call queues the dialog and then sets the given progress.
     */
    public static void showProgress(final MapLoaderActivity context, int progress)
    {
        if (context.progressDialog == null)
        {
            context.progressDialog = new ProgressDialog(context);
            context.progressDialog.setCancelable(false);
            context.progressDialog.setMessage(context.getString(R.string.ml_dia_update_progress));
            context.progressDialog.setMax(100);
            context.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            context.progressDialog.setButton(context.getString(R.string.general_cancel_button), new UpdatePackagesDialogListener(context));
        }
        DialogQueueManager.Holder.INSTANCE.show(context.progressDialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH, null, null);
        context.progressDialog.setProgress(progress);
    }

}
