/*
 * Turns map long-press gestures off when the map-init future succeeds; DrawerStateListener
 * registers it as the drawer starts opening, and a failed future leaves the setting unchanged.
 */
package app.planner.panel;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.common.MainActivity.MainDrawerCallbacks;

/**
 * Disables long press on the map once the future completes.
 */
public class LongPressDisableCallback implements FutureCallback<Object> {

	public final MainDrawerCallbacks owner;

	public LongPressDisableCallback(MainDrawerCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object result) {
		owner.activity.mapComponentFragment.mapFragment.getMapGesture().setLongPressEnabled(false);
	}

	@Override
	public void onFailure(Throwable t) {
		// Ignored
	}

}
