/*
 * Map overlay that explores places of one category around the visible map area and searches again
 * when the map is moved far enough. The category and title come from the fragment arguments in
 * onCreate. The first explore starts only once the map is ready. After that, the nested gesture
 * handler compares the new map centre with the coordinate of the last search, and runs the same
 * category search again when the distance exceeds a zoom-dependent threshold.
 */
package app.place.overlay;

import android.os.Bundle;
import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.search.CategoryFilter;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;

import java.util.EnumSet;

import app.map.position.MapGestureHandler;

public class ExploreOverlayFragment extends SearchFragment2 {

	/**
	 * Trigger search based on map coordinates
	 */
	public static final EnumSet<MapGestureHandler.GestureType> UPDATE_GESTURES = EnumSet.of(
			MapGestureHandler.GestureType.PAN, MapGestureHandler.GestureType.DOUBLE_TAP);

	/**
	 * Name to display on title
	 */
	public String placeName;

	/**
	 * Filter category
	 */
	public String category;

	/**
	 * Constructor
	 */
	public ExploreOverlayFragment() {
		// Set in the constructor so the mode is already in place before any lifecycle callback
		// runs.
		this.searchMode = SearchController.SearchMode.Explore;
	}

	@Override
	public String getTitleText() {
		return this.placeName;
	}

	/** While set, map gestures start no new search. */
	public boolean suppressMapSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get category from arguments
		this.category = getArguments().getString("category");
		this.placeName = getArguments().getString("name");
	}

	@Override
	public void loadInitialPlaces() {
		// Explore is deferred until the map is ready; a failed map init is only logged and no
		// search runs.
		Futures.addCallback(this.mapReadyFuture, new FutureCallback<Void>() {

			@Override
			public void onSuccess(Void result) {

				// A null category explores with a null filter; otherwise a one-entry
				// CategoryFilter is built from the argument.
				if (category == null) {
					searchProvider.exploreCategory(null);
				} else {
					CategoryFilter catFilter = new CategoryFilter();
					catFilter.add(category);
					searchProvider.exploreCategory(catFilter);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				Log.e("ExploreFragment", "onFailure: Map init", t);
			}
		}, MoreExecutors.directExecutor());
	}

	@Override
	public MapGestureHandler createMapController() {
		// Installs the handler below so that gesture ends can trigger fresh searches.
		return new ExploreMapGestureHandler(mapContext, mapComponentFragment, this);
	}

	public class ExploreMapGestureHandler extends MapSelectionHandler {

		public ExploreMapGestureHandler(MapContext mapContext, MapComponentFragment fragment,
										OverlayPlacesBaseFragment baseFragment) {
			super(mapContext, fragment, baseFragment);
		}

		@Override
		public void onGestureEnded(MapState mapState, MapGestureHandler.GestureType gestureType) {
			// Change search behaviour, depending on flag
			if ((UPDATE_GESTURES.contains(gestureType) || fragment.centeredOnCar)
					&& !ExploreOverlayFragment.this.suppressMapSearch) {
				// Cleared before the distance check, so a car-centred map triggers this path at
				// most once until the flag is set again.
				fragment.centeredOnCar = false;
				GeoCoordinate currentCoordinate = mapState.getCenter();
				GeoCoordinate searchCoordinate = ExploreOverlayFragment.this.searchProvider.lastCoordinate;

				// Without a previous search coordinate there is nothing to compare against, so no
				// new search is started.
				if (currentCoordinate == null || searchCoordinate == null) {
					return;
				}

				// Size of a map tile in meters at the current zoom level
				double zoomLevel = map.getZoomLevel();
				double latitude = searchCoordinate.getLatitude();
				// Length in metres of the circle of latitude through the last search point, using
				// an earth radius of 6.371e6 m; about 40,030 km at the equator.
				double circumference = Math.cos(latitude * Math.PI / 180.0) * 2.0 * Math.PI * 6.371E06;
				// The zoom is clamped to 1..20 and then truncated by the int cast, which also
				// keeps the shift below from overflowing.
				if (zoomLevel < 1.0) {
					zoomLevel = 1.0;
				} else if (zoomLevel > 20.0) {
					zoomLevel = 20.0;
				}
				// Circumference divided by 256·2^zoom; at the equator and zoom 10 this is
				// 40,030,174 / 262,144 ≈ 152.7 m.
				double dist = circumference / (256 << (int) zoomLevel);
				// Searches again only after a move of more than 120 of these units, about 18.3 km
				// in the zoom-10 equator example.
				if (currentCoordinate.distanceTo(searchCoordinate) > (12 * 10 * dist)) {
					SearchController searchProvider = ExploreOverlayFragment.this.searchProvider;
					// Reuses the search controller's current filter, so the category stays the
					// same while the area changes.
					searchProvider.exploreCategory(searchProvider.categoryFilter);
				}
			}
		}
	}
}
