/*
 * Turns map long-press gestures back on when the map-init future succeeds; DrawerOpenedListener
 * registers it when the drawer closes, and a failed future leaves the setting unchanged.
 */
package app.planner.panel;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.common.MainActivity.MainDrawerCallbacks;

/**
 * Enables long press on the map once the future completes.
 */
public class LongPressEnableCallback implements FutureCallback<Object> {

	public final MainDrawerCallbacks owner;

	public LongPressEnableCallback(MainDrawerCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object result) {
		owner.activity.mapComponentFragment.mapFragment.getMapGesture().setLongPressEnabled(true);
	}

	@Override
	public void onFailure(Throwable t) {
		// Ignored
	}

}
