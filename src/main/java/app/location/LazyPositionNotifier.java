/*
 * Subscribes to PositionTracker only while it has listeners: the first addListener seeds the cache
 * from the last known coordinate and registers the inner listener, which stores and relays each
 * update, and removing the last listener unregisters it.
 */
package app.location;

import app.controller.PositionTracker;

import com.here.android.mpa.common.GeoPosition;

import location.listener.LocationException;
import location.listener.LocationSource.Listener;
import location.listener.LocationSource.Provider2;
import location.listener.LocationSource.Status2;

import java.lang.ref.WeakReference;

public class LazyPositionNotifier extends app.location.CachedPositionNotifier
{
	public Listener listener = new Listener()
	{
		@Override
		public void onStatusChanged(Provider2 method, Status2 status)
		{
			dispatchStatus(method, status);
		}

		@Override
		public void onLocationChanged(Provider2 method, GeoPosition location)
		{
			// Locks the outer object, the same monitor the synchronized add and remove methods
			// use, so caching and dispatch don't interleave with a registration.
			synchronized (LazyPositionNotifier.this)
			{
				lastPosition = location;
				dispatchPosition(method, location);
			}
		}
	};

	@Override
	public synchronized void addListener(Listener listener)
	{
		if (listeners.isEmpty())
		{
			try
			{
				updatePosition(PositionTracker.getInstance().getLastKnownCoordinate());
			}
			catch (LocationException ignore)
			{
				// if there is no last known position,
				// we only rely on position updates from PositionTracker
			}

			PositionTracker.getInstance().addCallback(this.listener);
		}

		// Seeding ran while the list was still empty, so nobody was notified then; this call hands
		// the new listener the cached position once.
		super.addListener(listener);
	}

	@Override
	public synchronized void removeListener(Listener listener)
	{
		WeakReference<Listener> weakListener = listeners.findWeak(listener);
		if (weakListener != null)
			listeners.remove(weakListener);

		if (listeners.isEmpty())
		{
			PositionTracker.getInstance().removeCallback(this.listener);
		}
	}
}
