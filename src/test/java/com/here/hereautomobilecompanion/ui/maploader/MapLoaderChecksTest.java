/*
 * Hosts HAService, ScbeService and MapLoaderService in a StartWalk over a temporary folder, opens
 * CatalogBrowseActivity and waits until its fragment has a loader service whose catalogue needs no
 * download. It checks that the root level lists the continents and that opening entry 10 starts a
 * screen for that id. Then it sets free bytes and the active network one after the other and runs
 * the download checks for entry 103. Each check returns the request code of the dialog shown, or
 * 0; only the final, all-clear setting lets the install reach INSTALLED.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import app.catalog.loader.CatalogEntry;
import app.network.NetworkManager;

import com.here.android.mpa.common.MapEngine;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.scbedroid.ScbeService;
import com.here.sdk.extension.loader.AbstractLoaderService.ServiceAction;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The catalogue screen's checks before a download: disk-space reserve, offline, Wi-Fi only, roaming. */
@RunWith(RobolectricTestRunner.class)
public class MapLoaderChecksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a connected NetworkInfo of the given type, or none when disconnected, and sets
     * roaming through reflection on setRoaming. It installs the result as the active network and
     * has NetworkManager read it again, so the next check sees the new state.
     */
    private static void network(int type, boolean connected, boolean roaming) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connected) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            NetworkInfo.class.getMethod("setRoaming", boolean.class).invoke(info, roaming);
        }
        shadowOf(cm).setActiveNetworkInfo(info);
        NetworkManager.instance.updateNetworkInfo();
    }

    /** Runs the download checks for the entry and returns the request code of the dialog shown, 0 for none. */
    private static int check(CatalogBrowseFragment fragment, CatalogEntry entry) throws Exception {
        // The checks work on the selected entries, so the list is reset to exactly this entry
        // before loadCatalog runs them.
        fragment.selectedEntries.clear();
        fragment.selectedEntries.add(entry);
        fragment.loadCatalog();
        StartWalk.settle();
        // The dialog is dismissed and settled before its arguments are read, so the next check
        // starts with no dialog tagged "dialog"; the arguments stay readable after dismissal.
        Fragment dialog = fragment.getChildFragmentManager().findFragmentByTag("dialog");
        if (dialog == null) return 0;
        ((androidx.fragment.app.DialogFragment) dialog).dismiss();
        StartWalk.settle();
        return dialog.getArguments().getInt("EXTRA_REQUEST_CODE");
    }

    @Test
    public void browseThenCheckSpaceAndNetworkBeforeInstalling() throws Exception {
        // The map engine is marked initialised before the services are hosted and the activity is
        // built.
        MapEngine.markInitializedForTest();
        new StartWalk(folder.getRoot()).hostServices(HAService.class, ScbeService.class, MapLoaderService.class);
        ActivityController<CatalogBrowseActivity> controller = Robolectric.buildActivity(CatalogBrowseActivity.class);
        controller.setup();
        CatalogBrowseActivity activity = controller.get();
        CatalogBrowseFragment fragment = (CatalogBrowseFragment) activity.mapFragment;
        // Up to 10 settle rounds, until the loader service is bound and its catalogue no longer
        // needs downloading.
        for (int i = 0; i < 10 && (fragment.loaderService == null || fragment.loaderService.needsCatalogDownload()); i++) {
            StartWalk.settle();
        }
        // the root level lists the continents; a continent opens its own level
        controller.pause().resume();
        StartWalk.settle();
        List<String> titles = new ArrayList<>();
        for (CatalogEntry item : fragment.adapter.items) titles.add(item.title);
        assertTrue(titles.toString(), titles.contains("Europe") && titles.contains("North America"));
        // Opening a continent entry starts another activity whose intent carries the entry id
        // under CatalogEntry.idKey.
        fragment.callbacks.openCatalog(fragment.loaderService.getRepository().getTask("10"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("10", next.getStringExtra(CatalogEntry.idKey));

        CatalogEntry switzerland = fragment.loaderService.getRepository().getTask("103");
        // space: a 5 % reserve of what is free is kept
        network(ConnectivityManager.TYPE_WIFI, true, false);
        // Free space is set so that 95 % of it falls just short of the package size. Example: a 95
        // 000 000-byte package gives 99 998 976 free, and 95 % of that is 94 999 027, below the
        // size, so the space dialog shows. Adding 1024 instead lifts 95 % above the size, so the
        // later cases pass the space check.
        fragment.loaderService.availableBytes = (long) (switzerland.discSizeBytes / 0.95) - 1024;
        assertEquals(135598649, check(fragment, switzerland));
        fragment.loaderService.availableBytes = (long) (switzerland.discSizeBytes / 0.95) + 1024;
        // offline
        network(ConnectivityManager.TYPE_WIFI, false, false);
        // With enough space but no connection, a different request code must come back; each
        // condition has its own.
        assertEquals(135598648, check(fragment, switzerland));
        // mobile data only, and this build downloads maps on Wi-Fi only
        network(ConnectivityManager.TYPE_MOBILE, true, false);
        // A connected mobile network without Wi-Fi must be stopped by the Wi-Fi-only rule.
        assertEquals(135598658, check(fragment, switzerland));
        // roaming asks first
        network(ConnectivityManager.TYPE_WIFI, true, true);
        // Wi-Fi with roaming set must lead to the roaming question instead of starting the
        // download.
        assertEquals(135598657, check(fragment, switzerland));
        // all clear: the install is queued and runs
        network(ConnectivityManager.TYPE_WIFI, true, false);
        // With space and plain Wi-Fi no dialog shows (0). Up to 10 settle rounds follow for the
        // install to reach INSTALLED, after which the service must be back to IDLE.
        assertEquals(0, check(fragment, switzerland));
        for (int i = 0; i < 10 && switzerland.state != CatalogEntry.InstallState.INSTALLED; i++) StartWalk.settle();
        assertEquals(CatalogEntry.InstallState.INSTALLED, fragment.loaderService.getRepository().getTask("103").state);
        assertEquals(ServiceAction.IDLE, fragment.loaderService.getState());
    }
}
