/*
 * Hosts SettingsFragment and handles the results of its dialogs. A choice list sets the preferred
 * car, the distance unit or the storage location, the alert buttons clear search history or
 * confirm a restart, and the checked list toggles beep and vibration. Values are kept through
 * AppPreferences. A storage change takes two steps: the choice is held in pendingStorage and
 * applied only when the restart dialog is confirmed, and then the app restarts. Notification
 * choices are also pushed to the NavigationManager's enabled audio events. signOut ends the
 * activity and hands the decision back to its caller through the result.
 */
package com.here.hereautomobilecompanion.ui.settings;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.common.NavigableActivity;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;
import com.here.sdk.extension.preferences.PersistentValue;
import com.jaguar.routeplanner.R;

import app.io.StorageSelector;
import app.settings.AppPreferences;
import app.settings.DistanceUnit;
import app.dialogs.AlertLightDialog;
import app.dialogs.BaseAlertDialog;
import app.dialogs.CheckedListDialogFragment;
import app.dialogs.ChoiceListDialogFragment;
import app.dialogs.DialogQueueManager;
import app.catalog.loader.StorageLocation;
import app.sender.model.PlaceModel;

import dagger.android.AndroidInjection;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

public class SettingsActivity extends NavigableActivity implements SettingsFragment.SettingsListener,
        ChoiceListDialogFragment.ChoiceListListener,
        BaseAlertDialog.ClickHandler,
        CheckedListDialogFragment.CheckedListListener {
    @Inject
    public SearchController searchController;

    @Inject
    public CarInfoController carInfoController;
    @Inject
    public PeriodicSyncController periodicSyncController;


    public static final int defaultResult = 0;

    @Override
    public void signOut() {
        Intent data = new Intent();
        data.putExtra("NAV_ACTION", R.id.sign_out);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the fields are set when restored fragments
        // attach during it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // A restored fragment is reused; a new one is added only when none exists.
        settingsFragment = (SettingsFragment) getSupportFragmentManager()
                .findFragmentByTag("fragment_settings");
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
            // The tag lets the lookup above find this fragment after recreation.
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.add(R.id.fragment_container, settingsFragment,
                    "fragment_settings");
            manager.commit();
        }
        setupToolbar();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.settings_title);
    }

    @Override
    public int getNavigationItemId() {
        return R.id.settings;
    }

    @Override
    public void onChoiceSelected(DialogFragment dialog, int dialogId, int which) {
        if (dialogId == R.id.car_choice_dialog_id) {
            // load car preferences/references
            final ListenableFuture<List<PlaceModel>> getCars = carInfoController.getAllCars();
            FutureCallback<List<PlaceModel>> callback = new FutureCallback<List<PlaceModel>>() {
                @Override
                public void onSuccess(List<PlaceModel> result) {
                    PersistentValue preferredCar = AppPreferences.getInstance().preferredCar;
                    preferredCar.value = result.get(which).getName();
                    preferredCar.saveAsync();
                    // Car info is reloaded after the save is started.
                    periodicSyncController.loadCarInfo();

                }

                @Override
                public void onFailure(Throwable t) {
                }
            };
            final Executor executor = MoreExecutors.directExecutor();
            Futures.addCallback(getCars, callback, executor);
        }
        else if (dialogId == R.id.units_choice_dialog_id) {
            // which indexes DistanceUnit.values(), so the dialog rows must follow the enum's
            // declared order; which 1 picks the second constant.
            DistanceUnit unit = DistanceUnit.values()[which];
            PersistentValue pVal = AppPreferences.getInstance().units;
            if (pVal.value != unit.name()) {
                pVal.value = unit.name();
                pVal.save();
            }
        }
        else if (dialogId == R.id.memory_storage_choice_dialog_id) {
            // Choosing the current location again shows no dialog. The pick stays in
            // pendingStorage until the restart dialog is answered.
            if (StorageSelector.getStorageLocation().ordinal() != which) {
                pendingStorage = StorageLocation.values()[which];
                // show warning asking the user to restart the app
                DialogQueueManager dialogQueue = DialogQueueManager.Holder.INSTANCE;
                FragmentActivity activity = settingsFragment.getActivity();
                AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
                builder.setMessage(R.string.ml_restart_required_msg);
                builder.setPositiveButton(R.string.general_ok_button);
                builder.setNegativeButton(R.string.general_cancel_button);
                // The request code routes the answer to the restart branch of onButtonClick.
                dialogQueue.show(
                        ((AlertLightDialog.Builder) builder.setRequestCode(R.id.restart_app_dialog_id)).build(),
                        DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                        settingsFragment.getChildFragmentManager(), "settings_dialog");
            }
        }
        // Runs for every dialog id right away. A car choice may only be saved later, unless its
        // future was already done and the direct executor saved it inside addCallback.
        settingsFragment.refresh();
    }

    public StorageLocation pendingStorage;

    @Override
    public void openOfflineMaps() {
        startActivity(new Intent(this, MapLoaderActivity.class));
    }

    @Override
    public void onButtonClick(BaseAlertDialog baseAlertDialog, int requestCode,
                              BaseAlertDialog.DialogButton dialogButton) {
        BaseAlertDialog.DialogButton okButton = BaseAlertDialog.DialogButton.DIALOG_OK;
        // The request code picks the branch, and only the OK button acts.
        if (requestCode == R.id.clear_search_history_dialog_id) {
            if (okButton == dialogButton) {
                // clear search history
                SQLiteDatabase writableDatabase =
                        searchController.historyDatabase.helper.getWritableDatabase();
                // A null where clause deletes every row of the history table.
                writableDatabase.delete("history", null, null);
                writableDatabase.close();
            }
        }
        else if (requestCode == R.id.restart_app_dialog_id) {
            // The stored choice is applied only on OK and cleared in every case, so Cancel
            // discards it.
            if (okButton == dialogButton && pendingStorage != null) {
                // change storage and restart
                StorageSelector.setStorageLocation(pendingStorage);
                CompanionApp.restartApp();
            }
            pendingStorage = null;
        }
    }

    @Override
    public void onCheckedItemsConfirmed(DialogFragment dialog, int dialogId, int[] ins,
                                     boolean[] isChecked) {
        // ins and isChecked are parallel arrays, and ids other than the two preferences are
        // ignored.
        if (dialogId == R.id.notifications_settings_dialog_id) {
            for (int i = 0; i < ins.length; i++) {
                boolean checked = isChecked[i];
                if (ins[i] == R.id.pref_notification_beep) {
                    // save pref
                    AppPreferences.getInstance().beepEnabled.setValue(checked);

                }
                else if (ins[i] == R.id.pref_notification_vibration) {
                    // save pref
                    AppPreferences.getInstance().vibrationsEnabled.setValue(checked);
                }
            }
            // remove any audio that has been disabled
            EnumSet<NavigationManager.AudioEvent> events =
                    EnumSet.allOf(NavigationManager.AudioEvent.class);
            if (!AppPreferences.getInstance().beepEnabled.getValue()) {
                // have to remove related notification events of beep
                events.remove(NavigationManager.AudioEvent.MANEUVER);
                events.remove(NavigationManager.AudioEvent.ROUTE);
            }
            if (!AppPreferences.getInstance().vibrationsEnabled.getValue()) {
                events.remove(NavigationManager.AudioEvent.VIBRATION);
            }
            NavigationManager.getInstance().setEnabledAudioEvents(events);
        }
    }

    /**
     * Set in onCreate; the dialog handlers assume it is not null.
     */
    public SettingsFragment settingsFragment;

}
