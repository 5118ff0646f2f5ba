/*
 * Counts running activities through the application lifecycle callbacks to tell when the app
 * enters or leaves the foreground. A start from a count of zero marks the listener as foreground
 * and registers it. Each stop queues a lock/flag pair and schedules a BackgroundCheckTask on a
 * single-thread executor. The next start cancels every pending check by clearing its flag and
 * waking its wait. The listener is cast to AppStateListener, so only that type may be assigned.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public interface ForegroundListener {}
    /**
     * The delayed background check sets this to true.
     */
    public boolean syncEnabled = true;
    public ForegroundListener listener;
    /**
     * It is incremented on start and resume and decremented on pause and stop, so one visible
     * activity counts 2 and drops back to 0 only after it stops.
     */
    public AtomicInteger activeCount = new AtomicInteger();
    /**
     * Runs the delayed background checks
     */
    public static final Executor executor =
            Executors.newSingleThreadExecutor();

    /**
     * Pending background checks, accessed concurrently
     */
    public volatile List<Pair<Object, AtomicBoolean>> pendingStops = new ArrayList<>();

    @Override
    public void onActivityCreated(final Activity activity, final Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the move from zero counts as coming to the foreground.
        if (this.activeCount.get() == 0) {
            ForegroundListener listener = this.listener;
            if (listener != null) {
                ((AppStateListener) listener).foreground = true;
                ((AppStateListener) listener).updateRegistration(true);
            }
        }
        this.activeCount.incrementAndGet();
        // Each flag is cleared before notifyAll, so a woken task sees that it was cancelled and
        // does nothing.
        for (Pair pair : pendingStops) {
            ((AtomicBoolean)pair.second).set(false);
            synchronized (pair.first) {
                pair.first.notifyAll();
            }
        }

        // The list is emptied so the next stop starts a fresh set of pending checks.
        pendingStops.clear();
    }


    @Override
    public void onActivityResumed(final Activity activity) {
        this.activeCount.incrementAndGet();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activeCount.decrementAndGet();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop gets its own lock object and flag, which the check task waits on.
        activeCount.decrementAndGet();
        AtomicBoolean flag = new AtomicBoolean(true);
        Object obj = new Object();
        pendingStops.add(Pair.create(obj, flag));
        executor.execute(new BackgroundCheckTask(this, obj, flag));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
