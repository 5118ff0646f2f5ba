/*
 * Base for position notifiers: holds listeners through weak references and fans status and
 * position events out to each one still reachable.
 */
package app.location;

import app.geo.observable.WeakList;

import com.here.android.mpa.common.GeoPosition;

import location.listener.LocationSource.Listener;
import location.listener.LocationSource.Provider2;
import location.listener.LocationSource.Status2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PositionDispatcher
{
	/**
	 * Copy-on-write storage lets dispatch iterate a snapshot, so listeners added or removed during
	 * a callback cause no ConcurrentModificationException.
	 */
	public final WeakList<Listener> listeners = new WeakList<>(new CopyOnWriteArrayList<WeakReference<Listener>>());

	/**
	 * Held only weakly, so a listener with no other strong reference may be collected and then
	 * silently stops receiving events.
	 */
	public void addListener(Listener listener) {
		listeners.addWeak(listener);
	}

	public void removeListener(Listener listener) {
		WeakReference<Listener> weakListener = listeners.findWeak(listener);
		if (weakListener != null)
			listeners.remove(weakListener);
	}

	public final void dispatchStatus(Provider2 provider, Status2 status)
	{
		Iterator<WeakReference<Listener>> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			// A cleared reference yields null and is skipped, not removed.
			Listener listener = iterator.next().get();
			if (listener != null)
				listener.onStatusChanged(provider, status);
		}
	}

	public final void dispatchPosition(Provider2 provider, GeoPosition position)
	{
		Iterator<WeakReference<Listener>> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			Listener listener = iterator.next().get();
			if (listener != null)
				listener.onLocationChanged(provider, position);
		}
	}
}
