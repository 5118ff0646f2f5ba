/*
 * Gives the search presenter its SearchController and ties the presenter to the position tracker's
 * status updates. setPresenter with a presenter subscribes this object, and setPresenter with null
 * unsubscribes it. The presenter calls these in onResume and onPause, so updates only arrive while
 * it is resumed. A status change while the presenter is in mode 1 asks its view to refresh.
 */
package com.here.hereautomobilecompanion.ui.search;

import com.here.android.mpa.common.GeoPosition;
import com.here.hereautomobilecompanion.controller.SearchController;

import app.controller.PositionTracker;
import location.listener.LocationSource;

import javax.inject.Inject;

public class SearchFragmentModel implements LocationSource.Listener {
    public SearchController searchController;

    public ModelCallback presenter;


    @Inject
    public SearchFragmentModel(SearchController searchController) {
        this.searchController = searchController;
    }

    public void setPresenter(ModelCallback presenter) {
        this.presenter = presenter;
        // Keeps the tracker registration in step with whether a presenter is attached.
        if (presenter == null) {
            ((PositionTracker) PositionTracker.Holder.INSTANCE).removeCallback(this);
        }
        else {
            ((PositionTracker) PositionTracker.Holder.INSTANCE).addCallback(this);
        }
    }


    @Override
    public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {
        if (presenter != null) {
            SearchFragmentPresenter searchFragmentPresenter = (SearchFragmentPresenter) presenter;
            // The cast expects the callback to be a SearchFragmentPresenter, and only mode 1
            // reacts.
            if ((searchFragmentPresenter).mode == 1) {
                searchFragmentPresenter.view.showNoResults();
            }
        }
    }

    @Override
    public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition geoPosition) {
        // not used
    }

    public interface ModelCallback {
    }
}
