package app.location;

import app.controller.PositionTracker;

import com.google.common.base.Preconditions;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.MapEngine;

import location.listener.LocationException;
import location.listener.LocationSource;
import location.listener.LocationSource.Provider2;
import location.listener.LocationSource.Status2;

import java.lang.ref.WeakReference;

public class MapEnginePositionNotifier extends CachedPositionNotifier
{
	public LocationSource.Listener listener = new LocationSource.Listener()
	{
		@Override
		public void onStatusChanged(Provider2 method, Status2 status)
		{
			dispatchStatus(method, status);

			// once the status becomes available, ask for the last known position
			if (Status2.AVAILABLE == status)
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
			}
		}

		@Override
		public void onLocationChanged(Provider2 method, GeoPosition location)
		{
			// position updates are intentionally ignored here
		}
	};

	@Override
	public synchronized void addListener(LocationSource.Listener listener)
	{
		Preconditions.checkNotNull(listener, "listener must not be null");

		// Before the map engine is initialized this does nothing, so a listener added then is
		// never registered and never notified.
		if (!MapEngine.isInitialized())
			return;

		// Seeds the cache only when it is empty; later positions come from AVAILABLE status
		// changes.
		if (lastPosition == null)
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
		}

		if (listeners.isEmpty())
		{
			// Register the tracker callback once, for the first listener; removeListener drops it
			// when the list empties.
			PositionTracker.getInstance().addCallback(this.listener);
		}

		super.addListener(listener);
	}

	@Override
	public synchronized void removeListener(LocationSource.Listener listener)
	{
		Preconditions.checkNotNull(listener, "listener must not be null");

		if (!MapEngine.isInitialized())
			return;

		WeakReference<LocationSource.Listener> weakListener = listeners.findWeak(listener);
		if (weakListener != null)
			listeners.remove(weakListener);

		if (listeners.isEmpty())
		{
			PositionTracker.getInstance().removeCallback(this.listener);
		}
	}
}
