/*
 * Extends PositionDispatcher by remembering the last position, so a listener added later receives
 * it at once, tagged with mode.
 */
package app.location;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;

import location.listener.LocationSource.Listener;
import location.listener.LocationSource.Provider2;

public class CachedPositionNotifier extends PositionDispatcher
{
	public GeoPosition lastPosition;
	/**
	 * Provider reported with every cached or updated position.
	 */
	public Provider2 mode = Provider2.ANY;

	@Override
	public synchronized void addListener(Listener listener)
	{
		listeners.addWeak(listener);
		if (lastPosition != null)
			listener.onLocationChanged(mode, lastPosition);
	}

	public synchronized void updatePosition(GeoCoordinate coordinate)
	{
		// A null coordinate leaves lastPosition and the listeners untouched.
		if (coordinate == null)
			return;

		lastPosition = new GeoPosition(coordinate);
		dispatchPosition(mode, lastPosition);
	}
}
