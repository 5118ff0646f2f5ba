package app.planner.panel;

import android.graphics.Canvas;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.ui.common.MainActivity.MainDrawerCallbacks;
import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.concurrent.atomic.AtomicBoolean;

public class DrawerStateListener implements SlidingMenu.CanvasTransformer {

	public final NavigationDrawer drawer;

	public final AtomicBoolean pending;

	/**
	 * The constructor only keeps the drawer and the pending flag it was given.
	 */
	public DrawerStateListener(NavigationDrawer drawer, AtomicBoolean pending) {
		this.drawer = drawer;
		this.pending = pending;
	}

	/**
	 * Called as the menu opens. Long press on the map is turned off once per opening, and
	 * DrawerOpenedListener turns it on again when the menu closes.
	 */
	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		if (!pending.getAndSet(true) && drawer.callbacks != null) {
			MainDrawerCallbacks callbacks = (MainDrawerCallbacks) drawer.callbacks;
			Futures.addCallback(callbacks.activity.mapComponentFragment.mapInitFuture,
					new LongPressDisableCallback(callbacks), MoreExecutors.directExecutor());
		}
	}
}
