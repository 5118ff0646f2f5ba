package ui.route.guard;

import java.util.concurrent.TimeUnit;

/**
 * Lets a single click through and ignores all following clicks until {@link #reset()} is called.
 */
public class ClickGuard {

    // debounce period is in milliseconds
    public static final long DEBOUNCE_MILLIS = TimeUnit.SECONDS.toMillis(1);

    public long lastClickTime;

    public boolean armed = true;

    public ClickGuard(boolean strict) {
    }

    /**
     * The first call after construction or reset() returns false and disarms; every later call
     * returns true until reset() runs.
     */
    public final boolean isThrottled() {
        if (armed) {
            // click goes thru since guard has not been set
            armed = false;
            return false;
        } else {
            // ignore a click
            return true;
        }
    }

    /**
     * Arms the click guard back.
     */
    public void reset() {
        armed = true;
        lastClickTime = 0;
    }

}
