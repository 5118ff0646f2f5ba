/*
 * Drives the settings screen through a storage change from start to end under Robolectric. The
 * first external files directory is marked removable and mounted, which makes the storage entry
 * usable. Clicking that entry opens a choice dialog, and picking the internal location replaces it
 * with a restart confirmation. Confirming is then checked two ways: by the location
 * StorageSelector reports and by the alarm that relaunches the splash screen. StartWalk hosts the
 * services first, and StartWalk.settle() runs after each UI step, before the next fragment is
 * looked up.
 */
package com.here.hereautomobilecompanion.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.catalog.loader.StorageLocation;
import app.io.StorageSelector;
import app.util.StorageStats;

import com.here.android.mpa.common.MapEngine;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.scbedroid.ScbeService;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.Permission;

/** With an SD card in, settings offers the storage; a confirmed change is stored and the app restarts. */
@RunWith(RobolectricTestRunner.class)
public class StorageRestartTest {
    /**
     * JUnit gives each test a fresh root directory, which StartWalk is built on, and deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The restart ends the process; here the exit is refused so that the test sees what came before it. */
    private static final class NoExit extends SecurityManager {
        /**
         * An empty override permits every permission check, so installing this manager blocks
         * nothing but the exit below.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // System.exit raises this SecurityException instead of halting the JVM, and the
            // message carries the exit status.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Builds the row view from the adapter and passes it, with its position and id, to
     * performItemClick, which fires the list's item-click listener just as a tap would.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void confirmedStorageIsStoredAndTheAppRestarts() throws Exception {
        MapEngine.markInitializedForTest();
        new StartWalk(folder.getRoot()).hostServices(HAService.class, ScbeService.class);
        File card = StorageStats.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).context.getExternalFilesDirs(null)[0];
        // Once this directory is removable and mounted, the settings code treats it as an inserted
        // card.
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        SettingsActivity activity = controller.setup().get();
        StartWalk.settle();
        ListView list = activity.findViewById(android.R.id.list);
        // Rows are matched by item id, not by a fixed position, so the storage entry is found
        // wherever it sits, and every matching row is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == R.id.pref_storage) click(list, i);
        }
        StartWalk.settle();
        // Both dialogs use the tag "settings_dialog", so this lookup returns the choice dialog
        // here and the restart dialog after the choice.
        Fragment choice = activity.settingsFragment.getChildFragmentManager().findFragmentByTag("settings_dialog");
        assertEquals(activity.getString(R.string.general_cancel_button), ((Button) choice.getView().findViewById(R.id.negative_button)).getText().toString());
        // The row index is taken from the enum ordinal, so the choice list must keep
        // StorageLocation's order.
        click(choice.getView().findViewById(R.id.choice_list), StorageLocation.INTERNAL.ordinal());
        StartWalk.settle();
        Fragment restart = activity.settingsFragment.getChildFragmentManager().findFragmentByTag("settings_dialog");
        // The request code in the arguments tells the restart dialog apart from the choice dialog,
        // which shares its tag.
        assertEquals(R.id.restart_app_dialog_id, restart.getArguments().getInt("EXTRA_REQUEST_CODE"));

        // The previous manager is put back in finally, so later tests run without NoExit even when
        // the click throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            restart.getView().findViewById(R.id.positive_button_horizontal).performClick();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(StorageLocation.INTERNAL, StorageSelector.getStorageLocation());
        // the splash screen is launched anew, in a fresh task
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The shadow reports the next alarm set through AlarmManager, and null when none was set.
        assertNotNull(alarm);
        // The shadow of the alarm's PendingIntent gives back the intent it was made from.
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        // The flags must match exactly: new-task together with clear-task, and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
    }
}
