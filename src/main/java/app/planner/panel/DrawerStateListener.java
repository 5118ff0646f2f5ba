package app.planner.panel;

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
}
