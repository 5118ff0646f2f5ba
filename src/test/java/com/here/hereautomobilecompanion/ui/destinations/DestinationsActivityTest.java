/*
 * Opens the destinations screen with the account service hosted and the repository started against
 * the sync server. It checks that the screen itself opens and shows four tiles.
 */
package com.here.hereautomobilecompanion.ui.destinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.notification.GcmPushTest;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The destinations screen behind the engine check, with the repository started against the sync server. */
@RunWith(RobolectricTestRunner.class)
public class DestinationsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public SyncServerRule server = new SyncServerRule(GcmPushTest::startRepository);

    @Test
    public void showsItsFourTiles() throws Exception {
        StartWalk walk = new StartWalk(folder.getRoot());
        walk.hostServices(HAService.class);
        Activity screen = walk.show(new Intent(RuntimeEnvironment.getApplication(), DestinationsActivity.class));
        // The class is compared exactly, so a redirect to any other activity by the engine check
        // fails here.
        assertEquals(DestinationsActivity.class, screen.getClass());
        for (int id : new int[]{R.id.destinations_home_container, R.id.destinations_fav_container,
                R.id.destinations_recent_container, R.id.destinations_shared_container}) {
            View tile = screen.findViewById(id);
            // Each tile must exist, be shown and have a click listener; the null check comes
            // first, so a missing id fails the assertion instead of throwing.
            assertTrue(tile != null && tile.isShown() && tile.hasOnClickListeners());
        }
    }
}
