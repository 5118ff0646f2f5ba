/*
 * Base click listener that forwards a click to the subclass's two-argument onClick only when the
 * shared ClickGuard lets it through. The guard is passed along so the handler can call reset().
 */
package ui.route.guard;

import android.view.View;

import app.util.Preconditions2;


public abstract class GuardedClickListener implements View.OnClickListener {
    public final ClickGuard guard;

    public GuardedClickListener(ClickGuard guard) {
        Preconditions2.checkNotNull(guard, "Guard must not be null");
        this.guard = guard;
    }

    public abstract void onClick(View v, ClickGuard guard);

    @Override
    public final void onClick(View v) {
        Preconditions2.checkNotNull(this, "Listener must not be null");
        // An allowed click disarms the guard, so every later click through any listener sharing it
        // is dropped until reset() runs.
        if (!guard.isThrottled()) {
            onClick(v, guard);
        }
    }
}
