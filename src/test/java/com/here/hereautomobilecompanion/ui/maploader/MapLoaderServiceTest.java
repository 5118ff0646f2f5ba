/*
 * Runs the offline-map loader service under Robolectric and checks its catalogue and package
 * actions. bind resets the MapLoader singleton by reflection, sets the stored disk path, then
 * creates, binds and starts a catalogue download, and polls until the catalogue holds more than
 * one entry and the service is idle. The tests then read the catalogue tree, queue install, abort,
 * uninstall and update actions, and toggle auto-update while counting notifications. await drives
 * the main looper between checks because the service finishes its work asynchronously, and unbind
 * cancels the service's executor after each test.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.MapPreferences;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.odml.MapLoader;
import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.loader.AbstractLoaderService.ServiceAction;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The offline-maps service as the map loader screen binds it, against the MapLoader stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MapLoaderServiceTest {
    /**
     * Created anew in every bind, so each test gets a service of its own.
     */
    private MapLoaderService service;

    @Before
    public void bind() throws Exception {
        MapEngine.markInitializedForTest();
        // each test starts from the engine's own package tree and no stored catalogue (statics outlive a
        // test), so the wait below ends only once this test's own download is done, not on a stored one
        Field instance = MapLoader.class.getDeclaredField("instance");
        // setAccessible lets reflection write the declared field; set(null, ...) works only
        // because the field is static, and on an instance field it would throw
        // NullPointerException.
        instance.setAccessible(true);
        instance.set(null, null);
        MapPreferences.getInstance().userDiskPath.value = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // setupService creates the service and runs its onCreate through Robolectric's service
        // controller.
        service = Robolectric.setupService(MapLoaderService.class);
        assertNotNull(service.onBind(new Intent(RuntimeEnvironment.getApplication(), MapLoaderService.class)));
        // True only means the download was accepted; the wait on the next line is what covers its
        // completion.
        assertTrue(service.downloadCatalog());
        // More than one entry rules out a catalogue holding only its root, and IDLE makes sure the
        // download action itself has ended.
        await(() -> service.catalog.size() > 1 && service.getState() == ServiceAction.IDLE);
    }

    @After
    public void unbind() {
        // JUnit runs this after failed tests as well, so the executor is cancelled in every case.
        service.cancelExecutor();
    }

    /**
     * Each round advances the main looper's clock by 100 ms and sleeps 50 ms of real time; with
     * 200 rounds the wait ends after about 10 s of real time and fails with state() as its
     * message.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one met during the last round
        // still passes.
        assertTrue("timed out: " + state(), done.getAsBoolean());
    }

    private String state() {
        // Builds a message of the form "state version 101=... 102=... 103=...", one pair per
        // package that the tests act on.
        StringBuilder b = new StringBuilder(String.valueOf(service.getState())).append(' ').append(service.getMapVersion());
        for (String id : new String[] {"101", "102", "103"}) b.append(' ').append(id).append('=').append(entry(id).state);
        return b.toString();
    }

    private CatalogEntry entry(String id) {
        return service.catalog.getTask(id);
    }

    private static List<String> titles(CatalogEntry parent) {
        List<String> titles = new ArrayList<>();
        // children holds plain Objects, so each one is cast; a child of any other type would throw
        // ClassCastException.
        for (Object child : parent.children) titles.add(((CatalogEntry) child).title);
        return titles;
    }

    @Test
    public void catalogueDownloadsAndBrowsesByLevel() {
        CatalogEntry world = service.catalog.getRoot();
        assertEquals("World", world.title);
        assertTrue(titles(world).containsAll(List.of("Europe", "North America")));
        CatalogEntry europe = entry("10");
        assertTrue(titles(europe).containsAll(List.of("Germany", "Austria", "Switzerland")));
        assertEquals(CatalogEntry.InstallState.INSTALLED, entry("102").state);
        assertEquals(CatalogEntry.InstallState.NOT_INSTALLED, entry("101").state);
        // 1843200 times 1024 is 1,887,436,800 bytes; the L makes the expected value a long.
        assertEquals(1843200L * 1024, entry("101").discSizeBytes);
        assertNotNull(service.getMapVersion());
        assertFalse(service.needsCatalogDownload());
    }

    @Test
    public void installCancelUninstallAndUpdate() throws Exception {
        // Switzerland installs; Germany, queued behind it, is taken back as the screen's abort does
        assertTrue(service.enqueueAction(ServiceAction.INSTALL_PACKAGE, entry("103"), true));
        assertTrue(service.enqueueAction(ServiceAction.INSTALL_PACKAGE, entry("101"), true));
        // Germany is aborted while it is still queued behind Switzerland.
        service.abortInstall(entry("101"));
        // The flag is static on AbstractLoaderService, so it is shared by every service instance
        // and outlives the test unless it is set here.
        AbstractLoaderService.installInProgress = false;
        await(() -> entry("103").state == CatalogEntry.InstallState.INSTALLED && service.getState() == ServiceAction.IDLE);
        // Germany is still NOT_INSTALLED once the queue is idle, which shows that the abort
        // removed it from the queue.
        assertEquals(CatalogEntry.InstallState.NOT_INSTALLED, entry("101").state);

        assertTrue(service.enqueueAction(ServiceAction.UNINSTALL_PACKAGE, entry("103"), true));
        await(() -> entry("103").state == CatalogEntry.InstallState.NOT_INSTALLED && service.getState() == ServiceAction.IDLE);
        // Uninstalling Switzerland must leave the other installed package alone.
        assertEquals(CatalogEntry.InstallState.INSTALLED, entry("102").state);

        // An update acts on the installed packages as a whole, so no entry is passed.
        assertTrue(service.enqueueAction(ServiceAction.UPDATE_PACKAGES, null, true));
        // The literal comes first, so a null map version makes the check false instead of
        // throwing.
        await(() -> "2026.12".equals(service.getMapVersion()) && service.getState() == ServiceAction.IDLE);
        assertEquals(CatalogEntry.InstallState.INSTALLED, entry("102").state);
    }

    @Test
    public void updateAvailableNoticeIsShownOnce() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        AbstractMapLoaderService.setAutoUpdateEnabled(service, true);
        // Enabling auto-update posts exactly one update notice.
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll();
        // The notices were cleared first, so a zero count here shows that the stored shown flag
        // stops a second posting.
        service.onSettingsChanged();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(MapPreferences.getInstance().mapUpdateNotificationShown.getValue());
        // turning it off removes a shown notice; turning it on again shows it anew
        AbstractMapLoaderService.setAutoUpdateEnabled(service, false);
        AbstractMapLoaderService.setAutoUpdateEnabled(service, true);
        assertEquals(1, shadowOf(manager).size());
    }
}
