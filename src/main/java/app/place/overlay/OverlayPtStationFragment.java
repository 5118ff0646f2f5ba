/*
 * Overlay that shows one public-transport stop taken from the fragment's "pt_info" argument as the
 * selected place. After everything has loaded, it builds a TransitPlaceLink from the stop's
 * coordinates, name and subtitle on the main thread. When the name is still empty, it also queries
 * TransitDatabase, and its listener callbacks later rename the selected place to the official stop
 * name, or to an "unknown location" text on error. A pending query is cancelled in onDestroy.
 */
package app.place.overlay;

import android.app.Activity;
import android.os.Bundle;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.TransitAccessInfo;
import com.here.android.mpa.mapping.TransitDatabase;
import com.here.android.mpa.mapping.TransitLineInfo;
import com.here.android.mpa.mapping.TransitStopInfo;
import com.here.android.mpa.mapping.TransitSystemInfo;
import com.here.hereautomobilecompanion.model.PTInfo;
import com.jaguar.routeplanner.R;

import app.place.model.TransitPlaceLink;
import app.ui.callback.FragmentCallback;
import app.ui.callback.MainThreadExecutor;
import app.util.StringUtils;

public class OverlayPtStationFragment extends PlaceOverlayFragment implements TransitDatabase.OnGetTransitInfoListener {

	public static final int INITIAL_VALUE = 0;

	@Override
	public void loadInitialPlaces() {
		super.loadInitialPlaces();

		// Waits for all of the base overlay's loading to finish, so the selected place is built
		// only once the map can show it.
		ListenableFuture<Void> future = createAllLoadedFuture();
		Futures.addCallback(future, new FragmentCallback<Void>(this) {
			@Override
			public void handleSuccess(Void result, Activity activity) {
				String name = ptInfo.name;
				// An empty name is still used for the place built below; the stop-info query
				// renames it later through onTransitStopInfo or onEnd.
				if (StringUtils.isNullOrEmpty(name)) {
					/* if the transit name is not available at the point of search result reception,
					* obtain again */
					transitDatabase = new TransitDatabase();
					// This fragment is the listener; the callbacks write into selectedPlace, which
					// is assigned right after this call.
					transitDatabase.getStopInfo(ptInfo.stopId, OverlayPtStationFragment.this);
				}
				GeoCoordinate coordinate = new GeoCoordinate(ptInfo.latitude, ptInfo.longitude);
				selectedPlace = new TransitPlaceLink(coordinate, name, ptInfo.subtitle);
				syncSelectedPlace();
				showSelectedPlaceOnMap();
				// After a recreation the route-tapped notice is sent again so listeners pick up
				// the restored selection.
				if (restored) {
					mapContext.notifyRouteTapped(selectedPlace);
				}
			}
		}, new MainThreadExecutor());
	}

	public TransitDatabase transitDatabase;

	public boolean restored;
	public PTInfo ptInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ptInfo = getArguments().getParcelable("pt_info");

		if (ptInfo == null) {
			// Creating this overlay without a PTInfo argument fails fast in onCreate.
			throw new IllegalArgumentException("OverlayPTStationFragment requires a PTInfo object");
		}

		// A non-null saved state means the fragment is being recreated, and loadInitialPlaces
		// reads this flag.
		restored = savedInstanceState != null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops an outstanding stop-info query so its callbacks do not arrive after the fragment
		// is gone.
		if (transitDatabase != null) {
			transitDatabase.cancel();
		}
	}


	/**
	 * Interface TransitDatabase.OnGetTransitInfoListener implementation
	 */

	@Override
	public void onEnd(TransitDatabase.Error error) {
		// On any error, both name and title fall back to the unknown-location string and listeners
		// are notified; on NONE nothing changes here.
		if (error != TransitDatabase.Error.NONE) {
			selectedPlace.name = selectedPlace.title = getString(R.string.route_unknown_location);
			mapContext.notifyRouteTapped(selectedPlace);
		}
	}

	@Override
	public void onTransitStopInfo(TransitStopInfo transitStopInfo) {
		// The fetched name is also written back into ptInfo, so later reads of the argument object
		// see it.
		ptInfo.name = transitStopInfo.getOfficialName();
		selectedPlace.name = selectedPlace.title = transitStopInfo.getOfficialName();
		mapContext.notifyRouteTapped(selectedPlace);
	}

	@Override
	public void onTransitAccessInfo(TransitAccessInfo transitAccessInfo) {
	}

	@Override
	public void onTransitLineInfo(TransitLineInfo transitLineInfo) {
	}

	@Override
	public void onTransitSystemInfo(TransitSystemInfo transitSystemInfo) {
	}

	@Override
	public boolean shouldHighlightCarMarker() {
		return false;
	}

}
