/*
 * Runs when the sliding menu closes. If the drawer has callbacks, it queues a
 * LongPressEnableCallback on the map-init future so long press returns once the map is ready.
 */
package app.planner.panel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.ui.common.MainActivity.MainDrawerCallbacks;
import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.concurrent.atomic.AtomicBoolean;

public class DrawerOpenedListener implements SlidingMenu.OnClosedListener {

	public final AtomicBoolean pending;

	public final NavigationDrawer drawer;

	public DrawerOpenedListener(NavigationDrawer drawer, AtomicBoolean pending) {
		this.drawer = drawer;
		this.pending = pending;
	}

	@Override
	public void onClosed() {
		if (drawer.callbacks != null) {
			MainDrawerCallbacks callbacks = (MainDrawerCallbacks) drawer.callbacks;
			// Re-enable long press on the map once the map future completes
			Futures.addCallback(callbacks.activity.mapComponentFragment.mapInitFuture,
					new LongPressEnableCallback(callbacks), MoreExecutors.directExecutor());
		}
		// Cleared even without callbacks, so that DrawerStateListener's next opening can disable
		// long press again.
		pending.set(false);
	}

}
