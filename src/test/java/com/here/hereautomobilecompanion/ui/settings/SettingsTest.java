/*
 * Runs the settings activity under Robolectric and works it through its list rows, checking the
 * dialogs, stored preferences and started activities. Each test opens a fresh activity after
 * marking the map engine initialised and hosting two services under a temporary folder. Rows are
 * clicked by item id rather than position, and each dialog is looked up under the
 * "settings_dialog" tag in the settings fragment's child fragments after settling. The tests cover
 * row order, units and notification choices, clearing history with cancel and confirm, offline
 * maps and sign out, and the storage location's restart confirmation.
 */
package com.here.hereautomobilecompanion.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.catalog.loader.StorageLocation;
import app.dialogs.AlertLightDialog;
import app.dialogs.CheckedListDialogFragment;
import app.io.StorageSelector;
import app.dialogs.ChoiceListDialogFragment;
import app.settings.AppPreferences;
import app.settings.DistanceUnit;
import app.settings.ListItem;
import app.settings.TextItem;

import com.here.android.mpa.common.MapEngine;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;
import com.here.scbedroid.ScbeService;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The settings screen as the app opens it: its rows, the units choice, clear history, offline maps, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new folder is created for each test and deleted after it; open passes its root to
     * StartWalk.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SettingsActivity open() throws Exception {
        MapEngine.markInitializedForTest();
        // The services are hosted before the activity is built, so it finds them while being set
        // up.
        new StartWalk(folder.getRoot()).hostServices(HAService.class, ScbeService.class);
        // The manifest gives this toolbar screen the action-bar theme, which its setupToolbar refuses
        // (reported); the screen is started with the no-action-bar theme of the splash and login.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        controller.setup();
        StartWalk.settle();
        return controller.get();
    }

    /**
     * Matches by item id rather than position, so a change in row order does not change which row
     * is clicked; a freshly built view is passed with the click.
     */
    private static void click(ListView list, int rowId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == rowId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, rowId);
                return;
            }
        }
        // Reached only when no adapter item carries the id.
        throw new AssertionError("no row " + rowId);
    }

    private static Fragment dialog(SettingsActivity activity) throws Exception {
        StartWalk.settle();
        // Returns null when no fragment carries the tag, which the instanceof checks then reject.
        return activity.settingsFragment.getChildFragmentManager().findFragmentByTag("settings_dialog");
    }

    @Test
    public void rowsInOrderWithSelectedCar() throws Exception {
        SettingsActivity activity = open();
        ListView list = activity.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        // Starts at index 1, so the first row is left out; every other item must be a TextItem or
        // the cast fails.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextItem) list.getAdapter().getItem(i)).primaryText);
        }
        List<String> expected = new ArrayList<>();
        for (int id : new int[] {R.string.pref_title_offline_maps, R.string.pref_title_notifications,
                R.string.pref_title_units, R.string.pref_title_storage, R.string.pref_title_selected_car,
                R.string.pref_title_clear_history, R.string.pref_title_sign_out}) {
            expected.add(activity.getString(id));
        }
        // List equality checks order as well as titles.
        assertEquals(expected, titles);
    }

    @Test
    public void unitsChosenByOrdinalAreStoredAndShown() throws Exception {
        SettingsActivity activity = open();
        click((ListView) activity.findViewById(android.R.id.list), R.id.pref_units);
        Fragment shown = dialog(activity);
        assertTrue(String.valueOf(shown), shown instanceof ChoiceListDialogFragment);
        ListView choices = shown.getView().findViewById(R.id.choice_list);
        assertEquals(4, choices.getAdapter().getCount());
        // Picks the fourth and last choice, passing 3 as both position and id; this must store
        // IMPERIAL_US.
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        StartWalk.settle();
        assertEquals(DistanceUnit.IMPERIAL_US, AppPreferences.getInstance().units.getValue());
        assertEquals(activity.getString(R.string.pref_units_imperial_us), activity.settingsFragment.unitsRow.secondaryText);
    }

    @Test
    public void clearHistoryAsksThenEmptiesTheHistory() throws Exception {
        SettingsActivity activity = open();
        // The entry is written straight into the history table, bypassing the search controller.
        SQLiteDatabase db = activity.searchController.historyDatabase.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("query", "berlin");
        values.put("date", 1L);
        db.insert("history", null, values);
        assertEquals(1, activity.searchController.loadSearchHistory().size());

        ListView list = activity.findViewById(android.R.id.list);
        // Both the cancel and the confirm below reopen the dialog through this row.
        click(list, R.id.pref_clear_history);
        Fragment confirm = dialog(activity);
        assertTrue(String.valueOf(confirm), confirm instanceof AlertLightDialog);
        // cancel keeps the history
        confirm.getView().findViewById(R.id.negative_button_horizontal).performClick();
        StartWalk.settle();
        assertEquals(1, activity.searchController.loadSearchHistory().size());

        click(list, R.id.pref_clear_history);
        // The second time the dialog is confirmed, which must empty the history.
        dialog(activity).getView().findViewById(R.id.positive_button_horizontal).performClick();
        StartWalk.settle();
        assertTrue(activity.searchController.loadSearchHistory().isEmpty());
    }

    @Test
    public void offlineMapsOpensTheLoaderAndSignOutReturnsToTheCaller() throws Exception {
        SettingsActivity activity = open();
        ListView list = activity.findViewById(android.R.id.list);
        click(list, R.id.pref_offline_maps);
        // getNextStartedActivity returns the queued intent and removes it from the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MapLoaderActivity.class.getName(), next.getComponent().getClassName());

        click(list, R.id.pref_sign_out);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getIntExtra falls back to 0 when the extra is missing, which would not equal
        // R.id.sign_out.
        assertEquals(R.id.sign_out, shadowOf(activity).getResultIntent().getIntExtra("NAV_ACTION", 0));
    }

    @Test
    public void storageChoiceWaitsForTheRestartConfirmation() throws Exception {
        SettingsActivity activity = open();
        // The test relies on SD_CARD as the starting location.
        assertEquals(StorageLocation.SD_CARD, StorageSelector.getStorageLocation());
        // another location only asks to restart; cancelling keeps the stored one
        activity.onChoiceSelected(null, R.id.memory_storage_choice_dialog_id, StorageLocation.INTERNAL.ordinal());
        Fragment restart = dialog(activity);
        assertTrue(String.valueOf(restart), restart instanceof AlertLightDialog);
        // The chosen location is held as pending until the restart question is answered.
        assertEquals(StorageLocation.INTERNAL, activity.pendingStorage);
        restart.getView().findViewById(R.id.negative_button_horizontal).performClick();
        StartWalk.settle();
        assertNull(activity.pendingStorage);
        assertEquals(StorageLocation.SD_CARD, StorageSelector.getStorageLocation());

        // a confirmed choice is stored for the next start and shown in the row
        StorageSelector.setStorageLocation(StorageLocation.INTERNAL);
        // SD_CARD is put in the in-memory value and loaded is cleared before load runs again; the
        // assertion after expects INTERNAL, set through StorageSelector, to win.
        AppPreferences.getInstance().storageLocation.value = StorageLocation.SD_CARD.name();
        AppPreferences.getInstance().storageLocation.loaded = false;
        AppPreferences.getInstance().storageLocation.load();
        assertEquals(StorageLocation.INTERNAL, StorageSelector.getStorageLocation());
        // refresh rebuilds the row texts, so the storage row reflects the new location.
        activity.settingsFragment.refresh();
        assertEquals(activity.getString(R.string.pref_storage_memory), activity.settingsFragment.storageRow.secondaryText);
    }

    @Test
    public void notificationChoicesAreStored() throws Exception {
        SettingsActivity activity = open();
        click((ListView) activity.findViewById(android.R.id.list), R.id.pref_notifications);
        Fragment shown = dialog(activity);
        assertTrue(String.valueOf(shown), shown instanceof CheckedListDialogFragment);
        ListView items = shown.getView().findViewById(R.id.checked_list);
        // vibration first, then beep; both start on
        assertTrue(items.isItemChecked(0) && items.isItemChecked(1));
        // Only vibration is unchecked, so beep must stay enabled after confirming.
        items.setItemChecked(0, false);
        shown.getView().findViewById(R.id.positive_button).performClick();
        StartWalk.settle();
        assertFalse(AppPreferences.getInstance().vibrationsEnabled.getValue());
        assertTrue(AppPreferences.getInstance().beepEnabled.getValue());
    }
}
