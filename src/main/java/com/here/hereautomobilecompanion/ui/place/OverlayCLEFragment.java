/*
 * Map overlay that runs a CLE place search for one category. Once the map is ready it searches the
 * visible bounding box, then searches again when a user gesture moves the map to an area that does
 * not overlap the last searched box. The inner gesture handler flags user moves in onPanEnd and
 * onDoubleTapEvent, then reads that flag in onMapTransformEnd, so transforms made only by code
 * never search. lastBoundingBox is shared between the handler and the fragment. A search that
 * returns nothing while offline raises an offline dialog.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.jaguar.routeplanner.R;

import app.place.model.BasePlace;
import app.search.PlaceCategory;
import app.map.position.MapGestureHandler;
import app.place.overlay.MapSelectionHandler;
import app.map.UiUtils;
import app.network.NetworkManager;
import app.dialogs.DialogQueueManager;

import java.util.List;

import javax.inject.Inject;

public class OverlayCLEFragment extends OverlayPlacesBaseFragment {
    public static final String TAG8 = OverlayCLEFragment.class.getSimpleName();
    /**
     * Must be set before the menu is built or the map becomes ready, since both read its name
     * without a null check.
     */
    public PlaceCategory place;
    /**
     * Box of the last gesture-triggered search. It stays null until the first such search, because
     * the initial search in loadInitialPlaces never sets it.
     */
    public GeoBoundingBox lastBoundingBox;

    @Inject
    public OverlayCLEFragment() {
        // Tells the base class which search mode this overlay uses.
        searchMode = SearchController.SearchMode.CLE;
    }

    @Override
    public void onResults(List<? extends BasePlace> results, ErrorCode errorCode) {
        super.onResults(results, errorCode);
        // The dialog needs all three conditions: no connection, a search that was not cancelled,
        // and a null or empty result list, so cancelled searches never show it.
        if(!NetworkManager.instance.isConnected()
                && errorCode != ErrorCode.CANCELLED
                && (results == null
                || results.isEmpty())){
            DialogQueueManager.Holder.INSTANCE.show(UiUtils.showOfflineDialog(getActivity(),
                    getString(R.string.search_fail_offline_title),getString(R.string.search_fail_offline_description)),
                    DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Shows the category name as the activity title each time the menu is built.
        getActivity().setTitle(place.name);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_base_fragment,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void loadInitialPlaces() {
        // The search needs the map's bounding box, so it waits on mapReadyFuture. directExecutor
        // runs the callback on the thread that completes the future, or at once if it is already
        // done.
        Futures.addCallback(mapReadyFuture, new FutureCallback<Void>() {
            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG8, "Map not ready, CLE search not run", t);
            }

            @Override
            public void onSuccess(Void v) {
                // The fragment may be detached by the time the map is ready, so the title is set
                // only when an activity exists, but the search runs either way.
                if(getActivity()!=null) {
                    getActivity().setTitle(place.name);
                }
                // The initial search passes true as its last argument, while gesture searches in
                // autoCLE pass false.
                searchProvider.searchCle(place, map.getBoundingBox(), null, true);
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public MapGestureHandler createMapController() {
        // Supplies the gesture handler below so that user moves can trigger new searches.
        return new UserGestureSearchHandler(mapContext, mapComponentFragment, this);
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    public class UserGestureSearchHandler extends MapSelectionHandler {
        /**
         * Set by user pans and double taps and cleared at the end of every map transform.
         */
        public boolean userMoved = false;

        public UserGestureSearchHandler(final MapContext mapContext, final MapComponentFragment mapComponentFragment,
                                        OverlayPlacesBaseFragment overlayPlacesBaseFragment) {
            super(mapContext,mapComponentFragment,overlayPlacesBaseFragment);
        }

        @Override
        public boolean onDoubleTapEvent(final PointF p) {
            userMoved = true;
            gestureType = GestureType.DOUBLE_TAP;
            return false;
        }

        @Override
        public void onMapTransformEnd(MapState mapState) {
            // Example: a pan sets the flag in onPanEnd, and when the transform ends autoCLE gets
            // the new box, then the flag resets before the base handler runs.
            if(userMoved) {
                autoCLE(map.getBoundingBox());
            }
            userMoved = false;
            super.onMapTransformEnd(mapState);
        }

        @Override
        public void onPanEnd() {
            userMoved = true;
        }

        /**
         * Searches only when the box does not intersect lastBoundingBox. The first gesture after
         * opening always searches because lastBoundingBox is null, and a later pan that still
         * overlaps that box does not. The reference box moves only when a search is made, so
         * several small overlapping pans can drift far before the next search.
         */
        private void autoCLE(GeoBoundingBox box){
            if(box == null) {
                // A null box is logged and ignored, leaving lastBoundingBox unchanged.
                Log.w(TAG8, "autoCLE without boundingBox");
                return;
            }
            boolean shouldSearch;
            if(lastBoundingBox != null){
                if(!lastBoundingBox.intersects(box)){
                    lastBoundingBox = box;
                    shouldSearch = true;
                } else {
                    shouldSearch = false;
                }
            } else {
                shouldSearch = true;
                lastBoundingBox = box;
            }

            if(shouldSearch){
                searchProvider.searchCle(place, box, null, false);
            }

        }


    }



    @Override
    public boolean onNavigationItemSelected(int indexInActionBar, long indexInPopup) {
        // Returns false for every item, so no navigation selection is handled here.
        return false;
    }
}
