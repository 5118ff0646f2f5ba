/*
 * Opens MapLoaderActivity after the SignedIn start walk. Before that, the map engine is marked
 * initialised, MapLoader's static instance is cleared, the map path points at the app's files dir
 * with registered free space, and Wi-Fi is active; the setup then waits for the catalogue load to
 * finish. Tests act on overview rows through tapAndConfirm, which finds the row holding an entry,
 * clicks it, checks the request code of the dialog it opens and presses the positive button. Other
 * tests drive the service through enqueueAction. Progress is read by polling entry states and the
 * service returning to IDLE.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.CatalogEntry.InstallState;
import app.catalog.loader.MapPreferences;
import app.catalog.loader.StorageLocation;
import app.dialogs.ChoiceListDialogFragment;
import app.io.StorageSelector;
import app.network.NetworkManager;
import app.util.StorageStats;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.odml.MapLoader;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.sdk.extension.loader.AbstractLoaderService.ServiceAction;
import com.jaguar.routeplanner.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The offline maps overview as settings opens it: its maps, delete, cancel, retry, update, storage, catalogue levels. */
@RunWith(RobolectricTestRunner.class)
public class MapLoaderOverviewTest {
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * These are set afresh before each test; the update test rebinds activity and service to a
     * newly built screen.
     */
    private ActivityController<MapLoaderActivity> controller;
    private MapLoaderActivity activity;
    private MapLoaderService service;

    @Before
    public void open() throws Exception {
        MapEngine.markInitializedForTest();
        // each test starts from the engine's own package tree and no stored catalogue (statics outlive a test)
        Field instance = MapLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String maps = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // The maps path is pointed at the files dir, and the same path is registered with StatFs
        // below, which the free-space text is then expected to report.
        MapPreferences.getInstance().userDiskPath.value = maps;
        // 5 GiB free where the maps are kept, and Wi-Fi
        ShadowStatFs.registerStats(maps, 2621440, 1310720, 1310720);
        // The third hosted service is taken as the map loader service; the cast relies on that
        // order.
        service = (MapLoaderService) user.start().services.get(2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.instance.updateNetworkInfo();
        controller = Robolectric.buildActivity(MapLoaderActivity.class);
        controller.setup();
        activity = controller.get();
        // the first visit loads the catalogue; the screen shows it once the load is done
        await(() -> activity.service != null && !activity.service.needsCatalogDownload() && service.getState() == ServiceAction.IDLE);
        StartWalk.settle();
    }

    /**
     * Polls up to 200 rounds, each advancing the main looper by 100 ms and sleeping 50 ms for
     * background threads, so about 10 s of wall time at most. The final assert fails the test if
     * the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private CatalogEntry entry(String id) {
        // Entries come from the service's catalogue by id; tapAndConfirm compares them by identity
        // with the adapter's items.
        return service.catalog.getTask(id);
    }

    private ListView list() {
        return activity.mapFragment.getView().findViewById(R.id.ml_downloadList);
    }

    /** Taps the overview's row of the entry and answers the dialog it opens with its positive button. */
    private void tapAndConfirm(String id, int expectedDialog) throws Exception {
        // Idles the main looper first so the list shows the latest state before it is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list();
        int position = -1;
        // The last matching position wins; -1 means the entry has no row, which the assert reports
        // with its id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == entry(id)) position = i;
        }
        assertTrue("no row " + id, position >= 0);
        // performItemClick needs a row view, so the adapter builds one for the position, and the
        // position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives in the map fragment's child fragment manager under tag "dialog"; its
        // EXTRA_REQUEST_CODE tells which action is being confirmed.
        Fragment dialog = activity.mapFragment.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertEquals(expectedDialog, dialog.getArguments().getInt("EXTRA_REQUEST_CODE"));
        dialog.getView().findViewById(R.id.positive_button_horizontal).performClick();
    }

    @Test
    public void overviewListsInstalledMapsAndDeletesOne() throws Exception {
        // The free-space text is formatted with 5.0, matching the stats registered in setup; the
        // overview starts with one row.
        assertEquals(activity.getString(R.string.ml_availablespace, 5.0), activity.diskSpaceText.getText().toString());
        // this build downloads on Wi-Fi only, so the box is hidden
        assertEquals(View.GONE, activity.wifiCheckBox.getVisibility());
        assertEquals(1, list().getAdapter().getCount());

        // Deleting entry 102 must leave the list empty, so the empty view shows.
        tapAndConfirm("102", 135598644);
        await(() -> entry("102").state == InstallState.NOT_INSTALLED && service.getState() == ServiceAction.IDLE);
        StartWalk.settle();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void downloadShowsProgressNotificationAndCanBeCancelled() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // enqueueAction must accept the install for entry 101.
        assertTrue(service.enqueueAction(ServiceAction.INSTALL_PACKAGE, entry("101"), true));
        // the notification follows the download's progress
        await(() -> entry("101").state == InstallState.DOWNLOADING && entry("101").progress >= 25
                && shadowOf(manager).getNotification(12345) != null
                && shadowOf(manager).getNotification(12345).extras.getInt(Notification.EXTRA_PROGRESS) == entry("101").progress);
        assertEquals("Germany", shadowOf(manager).getNotification(12345).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(shadowOf(service).isForegroundStopped());

        // the running download is aborted from its row
        tapAndConfirm("101", 135598645);
        await(() -> service.getState() == ServiceAction.IDLE && shadowOf(service).isForegroundStopped());
        assertEquals(InstallState.NOT_INSTALLED, entry("101").state);
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        // the map engine finds no room for the package: the download fails
        String tmp = System.getProperty("java.io.tmpdir");
        // java.io.tmpdir is process-wide, so it is pointed at a directory that does not exist
        // under the rule's root only while entry 103 installs, and restored in finally.
        System.setProperty("java.io.tmpdir", new File(user.getRoot(), "missing").getPath());
        try {
            assertTrue(service.enqueueAction(ServiceAction.INSTALL_PACKAGE, entry("103"), true));
            await(() -> entry("103").state == InstallState.INSTALLATION_FAILED && service.getState() == ServiceAction.IDLE);
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        // The failed row's dialog offers a retry; confirming it must install the entry.
        tapAndConfirm("103", 135598647);
        await(() -> entry("103").state == InstallState.INSTALLED && service.getState() == ServiceAction.IDLE);
    }

    @Test
    public void updateButtonUpdatesInstalledMaps() throws Exception {
        // The update button is hidden at first; signing in and building a fresh overview must make
        // it visible.
        assertEquals(View.GONE, activity.updateButton.getVisibility());
        // the next start, with the catalogue stored, checks for updates as the user signs in; the
        // overview opened after it offers the newer map version
        user.signIn();
        // A new activity is built, and service is switched to the one that screen is bound to.
        activity = Robolectric.buildActivity(MapLoaderActivity.class).setup().get();
        StartWalk.settle();
        service = (MapLoaderService) activity.service;
        assertEquals(View.VISIBLE, activity.updateButton.getVisibility());

        // The click must show a progress dialog. Once the map version reads "2026.12" and the
        // service is idle, that dialog is closed, a completion dialog tagged DIALOG holds its
        // request code, the button is hidden again and entry 102 is still installed.
        activity.updateButton.performClick();
        await(() -> activity.progressDialog != null && activity.progressDialog.isShowing());
        await(() -> "2026.12".equals(service.getMapVersion()) && service.getState() == ServiceAction.IDLE);
        StartWalk.settle();
        assertFalse(activity.progressDialog.isShowing());
        DialogFragment done = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG");
        assertEquals(152375861, done.getArguments().getInt("EXTRA_REQUEST_CODE"));
        assertEquals(View.GONE, activity.updateButton.getVisibility());
        assertEquals(InstallState.INSTALLED, entry("102").state);
    }

    private static List<String> titles(CatalogBrowseActivity screen) {
        // Titles are collected in adapter order, so callers can compare exact lists.
        List<String> titles = new ArrayList<>();
        for (CatalogEntry item : ((CatalogBrowseFragment) screen.mapFragment).adapter.items) titles.add(item.title);
        return titles;
    }

    private static CatalogBrowseActivity browse(Intent intent) throws Exception {
        // Builds the browse screen from an intent started by another screen, so it sees that
        // intent's extras, then settles before returning it.
        ActivityController<CatalogBrowseActivity> browse = Robolectric.buildActivity(CatalogBrowseActivity.class, intent);
        browse.setup();
        StartWalk.settle();
        return browse.get();
    }

    @Test
    public void startAsksStorageThenBrowsesTheCatalogueLevelByLevel() throws Exception {
        // an SD card is in: the first start asks where to keep the maps
        File card = StorageStats.getInstance(activity).context.getExternalFilesDirs(null)[0];
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceListDialogFragment storage = (ChoiceListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("storage_dialog");
        ListView choices = storage.getView().findViewById(R.id.choice_list);
        // Clicks the row at INTERNAL's ordinal, which assumes the choice list shows locations in
        // enum order.
        int internal = StorageLocation.INTERNAL.ordinal();
        choices.performItemClick(choices.getAdapter().getView(internal, null, choices), internal, internal);
        shadowOf(Looper.getMainLooper()).idle();
        // another location needs a restart; declining it keeps the location and opens the catalogue
        DialogFragment restart = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG");
        // The dialog tagged DIALOG must carry restart_app_dialog_id; its negative button declines
        // the restart.
        assertEquals(R.id.restart_app_dialog_id, restart.getArguments().getInt("EXTRA_REQUEST_CODE"));
        restart.getView().findViewById(R.id.negative_button_horizontal).performClick();
        assertEquals(StorageLocation.SD_CARD, StorageSelector.getStorageLocation());
        // The top level must list exactly Europe and North America, in that order.
        CatalogBrowseActivity world = browse(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("Europe", "North America"), titles(world));
        // a continent opens its own level: itself on top, then its countries sorted by name
        ListView rows = world.findViewById(R.id.rb_regionListView);
        // Row 0 is Europe; its level must show Europe in the action bar title, then itself and its
        // countries.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        CatalogBrowseActivity europe = browse(shadowOf(world).getNextStartedActivity());
        assertEquals("Europe", ((TextView) europe.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(List.of("Europe", "Austria", "Germany", "Switzerland"), titles(europe));

        // the choice is made: the next start goes straight to the catalogue
        activity.startButton.performClick();
        assertEquals(CatalogBrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
