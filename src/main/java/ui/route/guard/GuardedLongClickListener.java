package ui.route.guard;

import android.view.View;

import app.util.Preconditions2;

import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;

public abstract class GuardedLongClickListener implements View.OnLongClickListener {
    public final ClickGuard guard;

    public GuardedLongClickListener(ClickGuard guard) {
        Preconditions2.checkNotNull(guard, "Guard must not be null");
        this.guard = guard;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Subclasses must also be TripOverviewFragment.ItemLongClickListener, or the cast below
        // throws.
        Preconditions2.checkNotNull(this, "Listener must not be null");
        if (!guard.isThrottled()) {
            TripOverviewFragment.handleGuardedClick(((TripOverviewFragment.ItemLongClickListener) this).fragment, guard, true);
            return true;
        }
        // A throttled long press returns false, so the event is left unconsumed.
        return false;
    }
}
