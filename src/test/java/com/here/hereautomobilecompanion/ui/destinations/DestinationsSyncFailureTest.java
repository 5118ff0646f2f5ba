/*
 * Opens the destinations screen while the sync server runs, then stops the server and presses
 * sync. It expects a failure dialog whose texts include the failure title.
 */
package com.here.hereautomobilecompanion.ui.destinations;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import syncserver.SyncServer;

/** The destinations screen's sync button when the sync server cannot be reached: the failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class DestinationsSyncFailureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public SyncServerRule server = new SyncServerRule(GcmPushTest::startRepository);

    @Test
    public void syncButtonShowsTheFailureDialogWhenTheServerIsGone() throws Exception {
        StartWalk walk = new StartWalk(folder.getRoot());
        walk.hostServices(HAService.class);
        DestinationsActivity screen = (DestinationsActivity) walk.show(new Intent(RuntimeEnvironment.getApplication(), DestinationsActivity.class));
        // The server is stopped only after the screen is shown, so the screen opens normally and
        // only the button's sync finds the server gone.
        SyncServer.stop();
        screen.syncButton.performClick();
        StartWalk.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        List<String> texts = new ArrayList<>();
        StartWalk.collectTexts(dialog.getWindow().getDecorView(), texts);
        // The collected texts serve as the assertion message, so a failure shows what the dialog
        // actually displayed.
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.destinations_sync_fail_title)));
    }
}
