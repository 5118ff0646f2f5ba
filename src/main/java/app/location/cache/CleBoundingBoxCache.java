/*
 * Serves places for a requested bounding box, either from results already fetched or by starting
 * one lookup over an enlarged box. getOrFetch scans pendingRequests for an entry whose box
 * contains the request. On a hit it filters, runs the distance pass and reports NONE to the
 * listener it was given. On a miss, fetchBoundingBox starts a lookup whose BoundingBoxResponder
 * stores the enlarged box's places and reports to the listener field. requestState serves as the
 * lock and holds the one lookup in flight.
 */
package app.location.cache;

import android.util.Log;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.customlocation2.CLE2BoundingBoxRequest;

import app.location.cle.LookupResultListener;
import app.location.cle.LookupState;

import java.util.ArrayList;
import java.util.List;

public class CleBoundingBoxCache {
    public static final String TAG = "c";

    public final String identifier;

    public LookupState requestState;
    /**
     * getOrFetch scans these entries oldest first, so when two entries cover the same box the
     * earlier one answers.
     */
    public List<PendingRequest> pendingRequests;

    /**
     * Fetched results reach only this field, not the listener passed to getOrFetch. While it is
     * null they are still stored but not delivered.
     */
    public CacheListener listener;

    public CleBoundingBoxCache(String identifier) {
        this.identifier = identifier;
        requestState = new LookupState();
        pendingRequests = new ArrayList<>();
    }

    public final void fetchBoundingBox(GeoCoordinate coordinate, GeoBoundingBox boundingBox) {
        // A new box is built and enlarged, so the caller's box, which the responder keeps for the
        // final filter, stays as requested. The wider fetch lets later requests for nearby boxes
        // be answered from pendingRequests.
        GeoBoundingBox expandedBoundingBox = new GeoBoundingBox(boundingBox.getTopLeft(), boundingBox.getBottomRight());
        expandedBoundingBox.expand(100000, 100000);

        BoundingBoxResponder responder = new BoundingBoxResponder(this, expandedBoundingBox, boundingBox, coordinate);
        RequestStatus invalid = RequestStatus.INVALID_PARAMETERS;
        // requestState is the lock for checking and setting the single in-flight request.
        synchronized (requestState) {
            // While a request is set, the call is only logged: the responder is not invoked, so no
            // listener hears of it.
            if (requestState.request != null) {
                Log.w(LookupState.logTag, "CLE Request ongoing");
            } else if (expandedBoundingBox == null) {
                Log.w(LookupState.logTag, "No Bounding Box for CLE Request");
                responder.onResult(null, invalid);
            } else {
                String label = identifier;
                if (label == null) {
                    Log.w(LookupState.logTag, "No identifier for CLE Request");
                    responder.onResult(null, invalid);
                } else {
                    try {
                        // the identifier must be a numeric layer id
                        int layerId = Integer.valueOf(label);
                        requestState.label = label;
                        requestState.boundingBox = expandedBoundingBox;
                        // Parsing and then reformatting normalizes the id, so both "007" and "+7"
                        // go out as "7".
                        requestState.request = new CLE2BoundingBoxRequest(String.valueOf(layerId), requestState.boundingBox);
                        requestState.request.execute(new LookupResultListener(requestState, responder, layerId));
                    } catch (NumberFormatException e) {
                        // A non-numeric identifier such as "abc" is reported as INVALID_PARAMETERS
                        // with no places, and requestState is left unchanged because the parse
                        // fails before any field is set.
                        responder.onResult(null, invalid);
                    }
                }
            }
        }
    }

    /**
     * Builds a new list of the places whose coordinate lies inside the given box and keeps their
     * order. The input list is not changed, and an empty input gives an empty list.
     */
    public final List<Place2> filterWithin(GeoBoundingBox expandedBoundingBox, List<Place2> list) {
        ArrayList<Place2> newList = new ArrayList<Place2>();

        for (Place2 place : list)
            if (expandedBoundingBox.contains(place.coordinate))
                newList.add(place);

        return newList;
    }

    /**
     * A hit needs a stored box that contains the whole requested box; one that only overlaps it
     * does not count. A miss goes to fetchBoundingBox.
     */
    public final void getOrFetch(GeoCoordinate coordinate, GeoBoundingBox boundingBox, CacheListener listener){
        boolean found = false;

        List<Place2> list = null;
        for (PendingRequest pendingRequest : pendingRequests)
            if (pendingRequest.box.contains(boundingBox)) {
                found = true;
                list = filterWithin(boundingBox, pendingRequest.results);
                break;
            }
        if (found) {
            list = updateDistances(coordinate, list);
            listener.onResult(list, RequestStatus.NONE);
        }
        else
            this.fetchBoundingBox(coordinate, boundingBox);
    }

    /**
     * As an inner class, each instance needs an enclosing cache, which is why the responder
     * creates it with cache.new.
     */
    public class PendingRequest {
        public GeoBoundingBox box;
        public List<Place2> results;

        public PendingRequest(GeoBoundingBox bb, List<Place2> results) {
            this.box = bb;
            this.results = results;
        }
    }

    /**
     * The same list object is returned, with its order and contents as given.
     */
    public final List<Place2> updateDistances(GeoCoordinate coordinate, List<Place2> list){
        // the computed distances are not stored
        for (Place2 place : list)
            if (coordinate != null)
                coordinate.distanceTo(place.coordinate);

        return list;
    }



}
