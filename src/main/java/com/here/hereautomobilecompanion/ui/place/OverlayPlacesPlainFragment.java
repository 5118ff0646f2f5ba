/*
 * Shows a fixed list of places held in plainPlaces instead of search results. On the first resume
 * loadInitialPlaces refreshes their markers, sorts them, and gives them and selectedPlace to a
 * callback that runs when the favorite places load. Search results from outside are ignored, and
 * the listener stores the marker chosen on the map in selectedPlace.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.place.model.BasePlace;
import app.place.overlay.FavoritesUpdateCallback;
import app.map.MapMarkerFactory;
import app.ui.place.sort.DoubleKeyComparator;
import app.geo.util.SortOrder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class OverlayPlacesPlainFragment extends OverlayPlacesBaseFragment {

    public static final int DEFAULT_TYPE = 0;

    public List<? extends BasePlace> plainPlaces;

    public BasePlace selectedPlace;

    /**
     * Returned from getSelectionListener, so this subclass listener is the one registered in
     * onResume and removed in onPause.
     */
    public PlainSelectionListener plainListener = new PlainSelectionListener();

    @Inject
    public DestinationController destinationController;

    @Override
    public boolean showBackButton() {
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Each time the view is created, the car marker is hidden and the first-sort flag is set.
        mapComponentFragment.setCarMarkerVisible(false);
        PlaceSearchFragment.isFirstSortPending = true;
        return root;
    }

    @Override
    public OverlayPlacesBaseFragment.SelectionListener getSelectionListener() {
        return plainListener;
    }

    @Override
    public void loadInitialPlaces() {
        // Markers are refreshed before the null check; the sort is in place and ascending, and
        // directExecutor runs the callback on the thread that completes the favorites future.
        MapMarkerFactory.refreshPlaces(plainPlaces);
        if (plainPlaces != null) {
            Collections.sort(plainPlaces, new DoubleKeyComparator(SortOrder.ASCENDING));
        }

        Futures.addCallback(destinationController.getFavoritePlaces(),
            new FavoritesUpdateCallback(this, plainPlaces, selectedPlace), MoreExecutors.directExecutor());
    }

    /**
     * Left empty so the place list keeps exactly the places it was given.
     */
    @Override
    public void onResults(List<? extends BasePlace> places, ErrorCode errorCode) {
        // Do not apply external results here
    }

    public class PlainSelectionListener extends SelectionListener {

        /**
         * Change in current marker
         */
        @Override
        public void onMarkerUpdated(BasePlace marker, BasePlace oldMarker) {
            super.onMarkerUpdated(marker, oldMarker);
            // Records the selected marker after the base listener has switched the page to it.
            selectedPlace = marker;
        }
    }
}
