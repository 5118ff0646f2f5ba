/*
 * Base long-click listener that forwards to the subclass's two-argument onLongClick only when the
 * shared ClickGuard lets it through.
 */
package ui.route.guard;

import android.view.View;

import app.util.Preconditions2;


public abstract class GuardedLongClickListener implements View.OnLongClickListener {
    public final ClickGuard guard;

    public GuardedLongClickListener(ClickGuard guard) {
        Preconditions2.checkNotNull(guard, "Guard must not be null");
        this.guard = guard;
    }

    public abstract boolean onLongClick(View v, ClickGuard guard);

    @Override
    public final boolean onLongClick(View v) {
        Preconditions2.checkNotNull(this, "Listener must not be null");
        // An allowed long click disarms the guard until reset(). A blocked one returns false,
        // telling Android the long click was not consumed.
        if (!guard.isThrottled()) {
            return onLongClick(v, guard);
        }
        return false;
    }
}
