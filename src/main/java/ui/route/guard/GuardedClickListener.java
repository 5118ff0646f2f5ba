package ui.route.guard;

import android.view.View;

import app.util.Preconditions2;

import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;

public abstract class GuardedClickListener implements View.OnClickListener {
    public final ClickGuard guard;

    public GuardedClickListener(ClickGuard guard) {
        Preconditions2.checkNotNull(guard, "Guard must not be null");
        this.guard = guard;
    }

    @Override
    public final void onClick(View v) {
        // Subclasses must also be TripOverviewFragment.ItemClickListener, or the cast below throws
        // on the first click the guard lets through.
        Preconditions2.checkNotNull(this, "Listener must not be null");
        // Only one click passes until the guard is reset.
        if (!guard.isThrottled()) {
            TripOverviewFragment.handleGuardedClick(((TripOverviewFragment.ItemClickListener) this).fragment, guard, false);
        }
    }
}
