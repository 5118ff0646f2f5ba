/*
 * Drives the shared DialogQueueManager through one Robolectric activity in a single ordered test.
 * Each step relies on what the step before left showing, so the steps can't run as separate tests.
 * Plain dialogs are checked right after show. Dialog fragments are shown through a fragment
 * transaction, so the main looper is idled before checking them. The steps cover equal, higher and
 * lower priority, a handler-driven timeout, the return to no active priority after a dismissal,
 * and a finishing activity.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.DialogQueueManager.DialogPriority;
import app.map.RouteUtils;

import com.jaguar.routeplanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's one dialog queue: higher priority closes what is shown, lower is dropped, equal shows alongside. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogQueueManagerTest {

    @Test
    public void prioritiesQueueingAndTimeout() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.setup().get();
        DialogQueueManager queue = DialogQueueManager.Holder.INSTANCE;

        // two dialogs of the lowest priority, the first with nothing tracked, show alongside
        queue.show(new Dialog(activity), DialogPriority.PRIORITY_NONE, null, null);
        queue.show(new Dialog(activity), DialogPriority.PRIORITY_NONE, null, null);
        assertEquals(DialogPriority.PRIORITY_NONE, queue.getActivePriority());

        Dialog low = new Dialog(activity);
        AtomicBoolean timedOut = new AtomicBoolean();
        // Given a handler and a runnable, the queue runs the runnable once the dialog's timeout
        // passes.
        queue.show(low, DialogPriority.PRIORITY_LOW, new Handler(Looper.getMainLooper()), () -> timedOut.set(true));
        assertTrue(low.isShowing());
        // Idling one millisecond short of RouteUtils.defaultTimeoutMillis must not fire the
        // runnable, while the next millisecond does. Together these pin the delay to exactly
        // defaultTimeoutMillis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RouteUtils.defaultTimeoutMillis - 1));
        assertFalse(timedOut.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(timedOut.get());

        Dialog medium = new Dialog(activity);
        // MEDIUM is above the active LOW, so the low dialog is closed before the new one shows.
        queue.show(medium, DialogPriority.PRIORITY_MEDIUM, null, null);
        assertFalse(low.isShowing());
        assertTrue(medium.isShowing());
        assertEquals(DialogPriority.PRIORITY_MEDIUM, queue.getActivePriority());

        Dialog dropped = new Dialog(activity);
        // LOW is below the active MEDIUM, so this dialog is dropped and never shown.
        queue.show(dropped, DialogPriority.PRIORITY_LOW, null, null);
        assertFalse(dropped.isShowing());

        Dialog alongside = new Dialog(activity);
        // An equal priority shows next to the current dialog and closes nothing.
        queue.show(alongside, DialogPriority.PRIORITY_MEDIUM, null, null);
        assertTrue(medium.isShowing());
        assertTrue(alongside.isShowing());

        // a high-priority dialog fragment closes both
        DialogFragment high = new AlertLightDialog.Builder(activity).setMessage(R.string.general_ok_button).build();
        queue.show(high, DialogPriority.PRIORITY_HIGH, activity.getSupportFragmentManager(), "high");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(medium.isShowing());
        assertFalse(alongside.isShowing());
        assertTrue(high.isVisible());
        assertEquals(DialogPriority.PRIORITY_HIGH, queue.getActivePriority());

        // once nothing is showing any priority may show again
        high.dismiss();
        // The dismissal reaches the queue only after the looper runs. After that the active
        // priority falls back to PRIORITY_NONE, so a LOW dialog is accepted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogPriority.PRIORITY_NONE, queue.getActivePriority());
        Dialog lowAgain = new Dialog(activity);
        queue.show(lowAgain, DialogPriority.PRIORITY_LOW, null, null);
        assertTrue(lowAgain.isShowing());

        // nothing is shown for a finishing screen
        activity.finish();
        DialogFragment late = new AlertLightDialog.Builder(activity).setMessage(R.string.general_ok_button).build();
        activity.getSupportFragmentManager().beginTransaction().add(late, "late").commitNow();
        late.dismiss();
        // The activity is finishing, so the queue must not add the fragment. No fragment with tag
        // late2 should exist, and lowAgain should still be showing, so the refused HIGH request
        // closed nothing.
        queue.show(late, DialogPriority.PRIORITY_HIGH, activity.getSupportFragmentManager(), "late2");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("late2"));
        assertTrue(lowAgain.isShowing());
    }
}
