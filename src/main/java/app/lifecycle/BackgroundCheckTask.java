/*
 * Runs on the tracker's executor after an activity stops. It waits up to two seconds, or until a
 * later start wakes it. It then moves the listener to the background only if the app still has no
 * active activities.
 */
package app.lifecycle;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks after a delay whether the app is still in the background
 */
public class BackgroundCheckTask implements Runnable {

    public final ActivityTracker tracker;
    public final Object lock;
    public final AtomicBoolean stillBackground;

    /**
     * Constructor
     */
    public BackgroundCheckTask(final ActivityTracker tracker,
                                final Object lock,
                                final AtomicBoolean stillBackground) {
        this.tracker = tracker;
        this.lock = lock;
        this.stillBackground = stillBackground;
    }

    @Override
    public void run() {
        try {
            synchronized (lock) {
                // The wait ends after 2000 ms or when onActivityStarted calls notifyAll on this
                // lock.
                lock.wait(2000);
            }
            // Both conditions must hold. A start during the wait clears the flag, and a count
            // above zero means an activity is still running.
            if (stillBackground.get() && tracker.activeCount.get() == 0) {
                tracker.syncEnabled = true;
                ActivityTracker.ForegroundListener listener = tracker.listener;
                if (listener != null) {
                    ((AppStateListener) listener).foreground = false;
                    ((AppStateListener) listener).updateRegistration(false);
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait is logged and skips the background transition.
            Log.e("ActivityCallbacks", "Exception ", e);
        }
    }

}
